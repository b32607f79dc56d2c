/*
 * Initializes the PM8Ads library with the context's Activity and two string arguments, and returns
 * true to ActionScript on success.
 */
package com.lorrodex.libs.ane.adpm8.functions.pm8Ads;

import com.adobe.fre.FREContext;
import com.adobe.fre.FREFunction;
import com.adobe.fre.FREObject;
import com.adobe.fre.FREWrongThreadException;
import com.lorrodex.libs.ane.adpm8.Utils;

import ru.lorrodex.ad.PM8Ads;

public class FunctionInit implements FREFunction{
    @Override
    public FREObject call(FREContext freContext, FREObject[] freObjects) {
        // The first argument is passed on as the app ID, and the second as an opaque params
        // string.
        String appID = Utils.FREObjectToString(freObjects[0]);
        String params = Utils.FREObjectToString(freObjects[1]);
        Utils.log("Start init with url: "+appID+" params: "+params);
        // Stays null if wrapping the result fails on the wrong thread; other exceptions from
        // initialize are not caught here.
        FREObject result = null;
        try {
            PM8Ads.initialize(freContext.getActivity(), appID, params);
            Utils.log("Init success");
            // Set only after initialize returns, so true means the call came back without
            // throwing.
            result  = FREObject.newObject(true);
        } catch (FREWrongThreadException e) {
            Utils.logError("Init error: "+getClass().getName()+" " + e.getMessage());
        }
        return result;
    }

}
