/*
 * Extension entry point for the ANR watchdog. createContext builds a new ANRWatchDogContextType
 * and keeps it in the static _context, which Utils uses to forward log lines. dispose clears that
 * reference.
 */
package com.lorrodex.libs.ane.anr;

import android.util.Log;

import com.adobe.fre.FREContext;
import com.adobe.fre.FREExtension;
import com.lorrodex.libs.ane.anr.context.ANRWatchDogContextType;

public class ANRErrorExtension implements FREExtension
{
    public static String TAG = "ANR_Error";
    /**
     * This flag only controls logcat output in Utils; forwarding to the context happens whether it
     * is set or not.
     */
    public static Boolean PRINT_LOG = true;

    public static ANRWatchDogContextType _context;

    @Override
    public void initialize() {  }

    @Override
    public FREContext createContext(String extId)
    {
        // Each call replaces the previous static reference, so Utils logs to whichever context was
        // created last.
        _context = new ANRWatchDogContextType();
        return _context;
    }

    @Override
    public void dispose()
    {
        Log.i(TAG,"dispose ANRErrorExtension");
        _context = null;
    }
}
