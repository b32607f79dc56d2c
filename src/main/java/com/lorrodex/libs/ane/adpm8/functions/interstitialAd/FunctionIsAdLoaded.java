/*
 * Reports to ActionScript whether the context's interstitial ad has finished loading.
 */
package com.lorrodex.libs.ane.adpm8.functions.interstitialAd;

import com.adobe.fre.FREContext;
import com.adobe.fre.FREObject;
import com.adobe.fre.FREWrongThreadException;
import com.lorrodex.libs.ane.adpm8.Utils;
import com.lorrodex.libs.ane.adpm8.functions.interstitialAd.FREFunction.InterstitialFREFunction;

public class FunctionIsAdLoaded extends InterstitialFREFunction {

    @Override
    public FREObject call(FREContext freContext, FREObject[] freObjects) {
        // Stays null when there is no ad or the wrong thread is used, so ActionScript gets null
        // rather than false.
        FREObject mResult = null;
        if (interstitialAd(freContext) != null) {
            try {
                // Reads the isLoaded flag from the ad's data object and wraps it as an
                // ActionScript value.
                mResult = FREObject.newObject(interstitialAd(freContext).data.isLoaded);
            } catch (FREWrongThreadException e) {
                Utils.logError(getClass().getName() + " : " + e.getMessage());
            }
        }

        return mResult;
    }
}
