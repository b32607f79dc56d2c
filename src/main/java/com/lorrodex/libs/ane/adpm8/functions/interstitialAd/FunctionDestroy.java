/*
 * Destroys the context's interstitial ad when one exists; it does nothing otherwise.
 */
package com.lorrodex.libs.ane.adpm8.functions.interstitialAd;

import com.adobe.fre.FREContext;
import com.adobe.fre.FREObject;
import com.lorrodex.libs.ane.adpm8.functions.interstitialAd.FREFunction.InterstitialFREFunction;

public class FunctionDestroy extends InterstitialFREFunction{
    @Override
    public FREObject call(FREContext freContext, FREObject[] freObjects) {
        // The field is not cleared, so the destroyed ad stays referenced.
        if(interstitialAd(freContext) != null)
            interstitialAd(freContext).destroy();
        return null;
    }
}
