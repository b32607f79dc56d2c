/*
 * Stores the first ActionScript argument, as a string, in the flashData of the interstitial ad's
 * data object.
 */
package com.lorrodex.libs.ane.adpm8.functions.interstitialAd;

import com.adobe.fre.FREContext;
import com.adobe.fre.FREObject;
import com.lorrodex.libs.ane.adpm8.Utils;
import com.lorrodex.libs.ane.adpm8.functions.interstitialAd.FREFunction.InterstitialFREFunction;

public class FunctionSetData extends InterstitialFREFunction {

    @Override
    public FREObject call(FREContext freContext, FREObject[] freObjects) {
        if (interstitialAd(freContext) != null) {
            // Only the first argument is read; the new value replaces any earlier flashData.
            String data = Utils.FREObjectToString(freObjects[0]);
            interstitialAd(freContext).data.flashData = data;
        }

        return null;
    }
}
