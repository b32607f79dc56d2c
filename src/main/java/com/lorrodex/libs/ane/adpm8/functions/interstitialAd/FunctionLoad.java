/*
 * Starts loading the context's interstitial ad; with no ad, nothing happens and null is returned.
 */
package com.lorrodex.libs.ane.adpm8.functions.interstitialAd;

import com.adobe.fre.FREContext;
import com.adobe.fre.FREObject;
import com.lorrodex.libs.ane.adpm8.functions.interstitialAd.FREFunction.InterstitialFREFunction;

public class FunctionLoad extends InterstitialFREFunction{

    @Override
    public FREObject call(FREContext freContext, FREObject[] freObjects) {
        if(interstitialAd(freContext) != null)
            interstitialAd(freContext).load();

        return null;
    }
}
