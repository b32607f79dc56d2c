/*
 * Runtime context for the ANR extension. It holds the bounded log buffer, the url and the watchdog
 * instance, which the registered functions reach through the context. dispose interrupts the
 * watchdog.
 */
package com.lorrodex.libs.ane.anr.context;

import com.adobe.fre.FREContext;
import com.adobe.fre.FREFunction;
import com.github.anrwatchdog.ANRWatchDog;
import com.lorrodex.libs.ane.anr.functions.FunctionLog;
import com.lorrodex.libs.ane.anr.functions.FunctionNew;
import com.lorrodex.libs.ane.anr.functions.FunctionSetUrl;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

public class ANRWatchDogContextType extends FREContext
{
    public int logSize = 500;
    public String url = "";
    public ArrayList<String> logs = new ArrayList<String>();
    /**
     * Both the trimming and the add in log run under this lock, so concurrent calls cannot
     * interleave them.
     */
    public final Object lock = new Object();
    public ANRWatchDog anrWatchDog;

    public void log(final String line)
    {
        synchronized (lock)
        {
            while(logs.size() > logSize && logSize>0) logs.remove(0);
            logs.add(line);
        }
    }

    @Override
    public void dispose() {
        // The null check skips the interrupt when no watchdog was ever assigned.
        if (anrWatchDog != null) anrWatchDog.interrupt();
    }

    @Override
    public Map<String, FREFunction> getFunctions()
    {
        // A new map is built on each call, with these three names as the only functions exposed to
        // the runtime.
        Map<String, FREFunction> functions = new HashMap<String, FREFunction>();
        functions.put("ANRWatchDog_new", new FunctionNew());
        functions.put("ANRWatchDog_log", new FunctionLog());
        functions.put("ANRWatchDog_set_url", new FunctionSetUrl());
        return functions;
    }
}
