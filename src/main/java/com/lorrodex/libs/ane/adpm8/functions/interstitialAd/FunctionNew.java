/*
 * Creates the context's InterstitialAd and attaches a listener that turns each ad callback into an
 * AIR status event. The event code is the callback's name, such as OnAdLoaded. The level is empty,
 * except for errors, where it carries a JSON text. This must run before any other interstitial
 * function, because they all act only on the ad stored here.
 */
package com.lorrodex.libs.ane.adpm8.functions.interstitialAd;

import com.adobe.fre.FREContext;
import com.adobe.fre.FREObject;
import com.lorrodex.libs.ane.adpm8.Utils;
import com.lorrodex.libs.ane.adpm8.context.InterstitialAdContextType;
import com.lorrodex.libs.ane.adpm8.functions.interstitialAd.FREFunction.InterstitialFREFunction;

import org.json.JSONException;
import org.json.JSONObject;

import ru.lorrodex.ad.AdController;
import ru.lorrodex.ad.InterstitialAd;
import ru.lorrodex.ad.listeners.AdListener;

public class FunctionNew extends InterstitialFREFunction{
    @Override
    public FREObject call(FREContext freContext, FREObject[] freObjects) {
        ((InterstitialAdContextType)freContext).interstitialAd = new InterstitialAd();
        // Has to follow the assignment, because the listener is attached through interstitialAd(),
        // which reads the field just set.
        addInterstitialListeners(freContext);
        return null;
    }

    private void addInterstitialListeners(final FREContext freContext)
    {
        // Dispatching async lets these callbacks come from any thread without calling into
        // ActionScript directly.
        interstitialAd(freContext).adListener= new AdListener() {

            @Override
            public void OnAdLoaded(AdController adController) {
                freContext.dispatchStatusEventAsync("OnAdLoaded", "");
            }

            @Override
            public void OnAdShowed(AdController adController) {
                freContext.dispatchStatusEventAsync("OnAdShowed", "");
            }

            @Override
            public void OnAdClicked(AdController adController) {
                freContext.dispatchStatusEventAsync("OnAdClicked", "");
            }

            @Override
            public void OnAdCompleted(AdController adController) {
                freContext.dispatchStatusEventAsync("OnAdCompleted", "");
            }

            @Override
            public void OnAdClosed(AdController adController) {
                freContext.dispatchStatusEventAsync("OnAdClosed", "");
            }

            @Override
            public void OnAdError(AdController adController, int errorCode, String errorDescription) {
                Utils.logError("Interstitial ad failed to load: " + errorCode + ": " + errorDescription);
                // Created before the try so the finally block always has an object to send. For
                // code 3 and "No fill", the level becomes {"code":3,"message":"No fill"}.
                JSONObject data = new JSONObject();
                try {
                    data = data.put("code", errorCode).put("message", errorDescription);
                } catch (JSONException e) {
                    Utils.log("JSON parse Error.");
                } finally {
                    // In finally, so OnAdError is dispatched even when building the JSON fails,
                    // possibly with fewer fields.
                    freContext.dispatchStatusEventAsync("OnAdError", data.toString());
                }
            }
        };
    }
}
