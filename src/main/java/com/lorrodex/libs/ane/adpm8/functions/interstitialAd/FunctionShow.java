/*
 * Shows the context's interstitial ad when one exists, and always returns null.
 */
package com.lorrodex.libs.ane.adpm8.functions.interstitialAd;

import com.adobe.fre.FREContext;
import com.adobe.fre.FREObject;
import com.lorrodex.libs.ane.adpm8.functions.interstitialAd.FREFunction.InterstitialFREFunction;

public class FunctionShow extends InterstitialFREFunction
{
    @Override
    public FREObject call(FREContext freContext, FREObject[] freObjects) {
        // With no ad, only the helper's log line results.
        if(interstitialAd(freContext) != null)
            interstitialAd(freContext).show();

        return null;
    }
}
