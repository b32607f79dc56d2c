/*
 * Base class for the interstitial functions, giving them one helper that finds the context's
 * InterstitialAd.
 */
package com.lorrodex.libs.ane.adpm8.functions.interstitialAd.FREFunction;

import com.adobe.fre.FREContext;
import com.adobe.fre.FREFunction;
import com.adobe.fre.FREObject;
import com.lorrodex.libs.ane.adpm8.Utils;
import com.lorrodex.libs.ane.adpm8.context.InterstitialAdContextType;

import ru.lorrodex.ad.InterstitialAd;

public class InterstitialFREFunction implements FREFunction {
    @Override
    public FREObject call(FREContext freContext, FREObject[] freObjects) {
        // The base call does nothing and returns null; each subclass overrides it.
        return null;
    }

    /**
     * Casts the context, so it throws ClassCastException for any other context type; a missing ad
     * is logged but null is still returned, so callers must check.
     */
    public InterstitialAd interstitialAd(FREContext freContext)
    {
        if(((InterstitialAdContextType)freContext).interstitialAd == null)
            Utils.log("interstitialAd is Null!");
        return  ((InterstitialAdContextType)freContext).interstitialAd;
    }
}
