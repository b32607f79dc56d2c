/*
 * Passes the first ActionScript argument, as a string, to PM8Ads.setLanguage and returns null.
 */
package com.lorrodex.libs.ane.adpm8.functions.pm8Ads;

import com.adobe.fre.FREContext;
import com.adobe.fre.FREFunction;
import com.adobe.fre.FREObject;
import com.lorrodex.libs.ane.adpm8.Utils;

import ru.lorrodex.ad.PM8Ads;

public class FunctionSetLanguage implements FREFunction {

    @Override
    public FREObject call(FREContext freContext, FREObject[] freObjects) {
        // The value is handed over unchanged; nothing here checks its format.
        String languageKey = Utils.FREObjectToString(freObjects[0]);
        PM8Ads.setLanguage(languageKey);
        return null;
    }
}
