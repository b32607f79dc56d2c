package com.lorrodex.libs.ane.mytarget.functions;

import com.adobe.fre.FREContext;
import com.adobe.fre.FREFunction;
import com.adobe.fre.FREObject;
import com.my.target.ads.InterstitialAd;
import com.lorrodex.libs.ane.mytarget.EventUtils;
import com.lorrodex.libs.ane.mytarget.Utils;

/**
 * Shows the current interstitial and reports the outcome through the callback given as the only
 * argument.
 */
public class FunctionShowAd implements FREFunction {

    public FunctionShowAd(){}

    @Override
    public FREObject call(FREContext freContext, FREObject[] freObjects) {
        Utils.log("FunctionShowAd");

        if (Utils.checkInitialized()) {
            String callback = "";


            try {
                callback = freObjects[0].getAsString();
            } catch (Exception e) {
                Utils.logError("FunctionShowAd ERROR");
            }
            final String finalCallback = callback;

            // Replaces the listener set at init, so load results from here on are handled by this
            // one.
            Utils.getAd().setListener(new InterstitialAd.InterstitialAdListener() {
                @Override
                public void onLoad(InterstitialAd ad) {
                    Utils.setLoaded(true);
                    Utils.log("[FROM SHOW] onLoad");
                    Utils.setAd(ad);
                }

                @Override
                public void onNoAd(String s, InterstitialAd ad) {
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
                    // A dismiss reports "canceled"; it is the only signal when the user closes
                    // before the video completes.
                    Utils.dispatchEvent(finalCallback, EventUtils.makeJsonStatus("canceled", "dissmis").toString());
                }

                @Override
                public void onVideoCompleted(InterstitialAd interstitialAd) {
                    Utils.log("[FROM SHOW] show completed");
                    Utils.dispatchEvent(finalCallback, EventUtils.makeJsonStatus("ok").toString());
                    // After a completed view the flag is cleared and a new ad is requested so the
                    // next show has content.
                    Utils.setLoaded(false);
                    Utils.getAd().load();
                }
            });
            // Called without checking the loaded flag.
            Utils.getAd().show();
        }

        return null;
    }

}
