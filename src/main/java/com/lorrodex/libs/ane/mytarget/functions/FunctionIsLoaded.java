/*
 * Returns the shared loaded flag from Utils to ActionScript as a Boolean.
 */
package com.lorrodex.libs.ane.mytarget.functions;

import com.adobe.fre.FREContext;
import com.adobe.fre.FREFunction;
import com.adobe.fre.FREObject;
import com.adobe.fre.FREWrongThreadException;
import com.lorrodex.libs.ane.mytarget.Utils;

public class FunctionIsLoaded implements FREFunction {
    @Override
    public FREObject call(FREContext freContext, FREObject[] freObjects) {

        boolean result = Utils.isAdLoaded();
        FREObject bool = null;
        try {
            // On a wrong-thread exception the stack trace is printed and null goes back to
            // ActionScript instead of a Boolean.
            bool = FREObject.newObject(result);
        } catch (FREWrongThreadException e) {
            e.printStackTrace();
        }
        return bool;
    }
}
