/*
 * Creates an interstitial ad for the numeric slot id passed from ActionScript, stores it in Utils
 * as the shared ad, and starts its first load. The listener attached here only records in the
 * shared loaded flag whether the load produced an ad. The caller's callback gets an "ok" status
 * once the ad is set up and the load is requested. The other functions read and replace that
 * shared ad and flag.
 */
package com.lorrodex.libs.ane.mytarget.functions;

import com.adobe.fre.FREContext;
import com.adobe.fre.FREFunction;
import com.adobe.fre.FREObject;
import com.my.target.ads.InterstitialAd;
import com.lorrodex.libs.ane.mytarget.EventUtils;
import com.lorrodex.libs.ane.mytarget.Utils;

public class FunctionInit implements FREFunction {

    private InterstitialAd ad = null;

    public FunctionInit(){}

    @Override
    public FREObject call(FREContext freContext, FREObject[] freObjects) {
        Utils.log("FunctionInit with " + freObjects.length + " params");

        // Both arguments are required: a missing or unreadable one returns null before any status
        // is dispatched, because the callback name may not be known yet.
        String slotId;
        String callback = "";
        try {
            slotId = freObjects[0].getAsString();
            callback = freObjects[1].getAsString();
        } catch (Exception e) {
            Utils.log("FunctionInit ERROR");
            Utils.logError(e.getMessage());
            return null;
        }


        try {
            // A non-numeric slot such as "abc" makes parseInt throw, which lands in the catch
            // below and sends an "error" status with the exception message to the callback.
            ad = new InterstitialAd(Integer.parseInt(slotId), freContext.getActivity().getBaseContext());
            Utils.setAd(ad);
            Utils.log("MyTarget SDK Initialized");
            Utils.setAd(ad);
            // onLoad sets the loaded flag to true and onNoAd sets it to false and logs the reason;
            // the other events only log. FunctionShowAd replaces this listener when an ad is
            // shown.
            Utils.getAd().setListener(new InterstitialAd.InterstitialAdListener() {
                @Override
                public void onLoad(InterstitialAd ad) {
                    Utils.setLoaded(true);
                    Utils.log("[FROM INIT] is loaded");
                    Utils.setAd(ad);
                }

                @Override
                public void onNoAd(String s, InterstitialAd ad) {
                    Utils.setLoaded(false);
                    Utils.log("[FROM INIT] ad is absent with reason: " + s);
                    Utils.setAd(ad);
                }

                @Override
                public void onClick(InterstitialAd interstitialAd) {
                    Utils.log("[FROM INIT] ad was Clicked");
                }

                @Override
                public void onDisplay(InterstitialAd interstitialAd) {
                    Utils.log("[FROM INIT] start show");
                }

                @Override
                public void onDismiss(InterstitialAd interstitialAd) {
                    Utils.log("[FROM INIT] dismiss");
                }

                @Override
                public void onVideoCompleted(InterstitialAd interstitialAd) {
                    Utils.log("[FROM INIT] videoCompleted");
                }
            });
            Utils.getAd().load();
            // This status does not say whether an ad arrived; that outcome reaches the loaded flag
            // later through the listener.
            Utils.dispatchEvent(callback, EventUtils.makeJsonStatus("ok").toString());

            Utils.log("FunctionInit success");
        } catch (Exception e) {
            Utils.log("FunctionInit ERROR2");
            Utils.log(e.getMessage());
            Utils.dispatchEvent(callback, EventUtils.makeJsonStatus("error", e.getMessage()).toString());
            e.printStackTrace();
        }
        return null;
    }

}
