/*
 * Shows the shared interstitial once the loaded flag is set. It first swaps the ad's listener for
 * one that turns the outcome into a single status on the callback named in the first argument:
 * "ok" when the video completes, "canceled" when the ad is dismissed first. Either outcome clears
 * the flag and starts a new load, so the next show waits for a fresh onLoad. Nothing happens
 * unless Utils.checkInitialized() passes.
 */
package com.lorrodex.libs.ane.mytarget.functions;

import com.adobe.fre.FREContext;
import com.adobe.fre.FREFunction;
import com.adobe.fre.FREObject;
import com.my.target.ads.InterstitialAd;
import com.lorrodex.libs.ane.mytarget.EventUtils;
import com.lorrodex.libs.ane.mytarget.Utils;

public class FunctionShowAd implements FREFunction {

    public FunctionShowAd(){}

    @Override
    public FREObject call(FREContext freContext, FREObject[] freObjects) {
        Utils.log("FunctionShowAd");

        if (Utils.checkInitialized()) {
            String callback = "";


            try {
                // A read failure is only logged; the callback stays the empty string and the show
                // still goes ahead.
                callback = freObjects[0].getAsString();
            } catch (Exception e) {
                Utils.logError("FunctionShowAd ERROR");
            }
            // The anonymous listener can only capture a final local, so the name is copied here.
            final String finalCallback = callback;
            // Without a loaded ad nothing would play, so the callback gets an error at once.
            if (!Utils.isAdLoaded()) {
                Utils.dispatchEvent(finalCallback, EventUtils.makeJsonStatus("error", "ad is not loaded").toString());
                return null;
            }

            // The listener is set before show so this display's events reach it. It stays on the
            // ad afterwards, so the reloads started below also report through it.
            Utils.getAd().setListener(new InterstitialAd.InterstitialAdListener() {
                // Each show creates a new listener, so this starts false for every display. It
                // keeps onDismiss from sending a second status after onVideoCompleted has already
                // sent "ok".
                private boolean completed = false;

                @Override
                public void onLoad(InterstitialAd ad) {
                    Utils.setLoaded(true);
                    Utils.log("[FROM SHOW] onLoad");
                    Utils.setAd(ad);
                }

                @Override
                public void onNoAd(String s, InterstitialAd ad) {
                    // A failed reload leaves the flag false, so a later show call is refused with
                    // "ad is not loaded".
                    Utils.setLoaded(false);
                    Utils.log("[FROM SHOW] ad is absent with reason: " + s);

                }

                @Override
                public void onClick(InterstitialAd interstitialAd) {
                    Utils.log("[FROM SHOW] ad was Clicked");
                }

                @Override
                public void onDisplay(InterstitialAd interstitialAd) {
                    Utils.log("[FROM SHOW] start show");
                }

                @Override
                public void onDismiss(InterstitialAd interstitialAd) {
                    Utils.log("[FROM SHOW] dismiss");
                    // A dismiss before the video completes reports "canceled", its only signal, and
                    // the spent ad is replaced as after a completed view.
                    if (!completed) {
                        Utils.dispatchEvent(finalCallback, EventUtils.makeJsonStatus("canceled", "dissmis").toString());
                        Utils.setLoaded(false);
                        Utils.getAd().load();
                    }
                }

                @Override
                public void onVideoCompleted(InterstitialAd interstitialAd) {
                    Utils.log("[FROM SHOW] show completed");
                    completed = true;
                    Utils.dispatchEvent(finalCallback, EventUtils.makeJsonStatus("ok").toString());
                    // The flag is cleared before the reload, so FunctionIsLoaded reports false
                    // until onLoad runs for the next ad.
                    Utils.setLoaded(false);
                    Utils.getAd().load();
                }
            });
            Utils.getAd().show();
        }

        return null;
    }

}
