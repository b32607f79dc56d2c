// Stand-in for the myTarget ad service's interstitial (an ad service is not rebuilt here): every
// load finds an ad, and every show plays it to its end and closes it. Answers come on the main looper.
package com.my.target.ads;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

public class InterstitialAd {

    public interface InterstitialAdListener {
        void onLoad(InterstitialAd ad);

        void onNoAd(String reason, InterstitialAd ad);

        void onClick(InterstitialAd ad);

        void onDisplay(InterstitialAd ad);

        void onDismiss(InterstitialAd ad);

        void onVideoCompleted(InterstitialAd ad);
    }

    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private final CustomParams customParams = new CustomParams();
    private InterstitialAdListener listener;

    /**
     * Slot and context are ignored here.
     */
    public InterstitialAd(int slotId, Context context) {
    }

    public void setListener(InterstitialAdListener listener) {
        this.listener = listener;
    }

    public CustomParams getCustomParams() {
        return customParams;
    }

    public void load() {
        mainHandler.post(() -> listener.onLoad(this));
    }

    public void show() {
        mainHandler.post(() -> {
            listener.onDisplay(this);
            listener.onVideoCompleted(this);
            listener.onDismiss(this);
        });
    }
}
