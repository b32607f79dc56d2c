/*
 * Serves as the native extension entry point. initialize creates the lists of reward and
 * interstitial contexts, createContext builds a context for each requested type ID, and dispose
 * nulls all of this shared static state. The main context sits in a public static field that Utils
 * reads to send status events, so logs and events reach ActionScript only while that field holds a
 * context.
 */
package com.lorrodex.libs.ane.adpm8;

import android.util.Log;

import com.adobe.fre.FREContext;
import com.adobe.fre.FREExtension;
import com.lorrodex.libs.ane.adpm8.context.InterstitialAdContextType;
import com.lorrodex.libs.ane.adpm8.context.PM8AdsContextType;
import com.lorrodex.libs.ane.adpm8.context.RewardAdContextType;

import java.util.ArrayList;

public class AdPM8Extension implements FREExtension
{
    public static String TAG = "AdLorroDex";
    /**
     * Controls only logcat output; Utils still sends log events to the main context when this is
     * false.
     */
    public static Boolean PRINT_LOG = true;

    public static final String ON_AD_LOADED = "OnAdLoaded";
    public static final String ON_AD_ERROR = "OnAdError";
    public static final String ON_AD_CLOSED = "OnAdClosed";
    public static final String ON_AD_CLICKED = "OnAdClicked";
    public static final String ON_AD_SHOWED = "OnAdShowed";
    public static final String ON_AD_COMPLETED = "OnAdCompleted";


    /**
     * Key names, apparently for the fields of an error payload.
     */
    public static final String ERROR_MESSAGE = "message";
    public static final String ERROR_CODE = "code";


    /**
     * Type IDs matched against extId in createContext; the main context's ID has the same text as
     * TAG's starting value.
     */
    private static final String PM8_ADS_ADS_CONTEXT_TYPE = "AdLorroDex";
    private static final String REWARD_AD_CONTEXT_TYPE = "RewardAd";
    private static final String INTERSTITIAL_AD_CONTEXT_TYPE = "InterstitialAd";

    public static ArrayList<InterstitialAdContextType> interstitialAdContext;
    public static ArrayList<RewardAdContextType> rewardAdContext;

    public static PM8AdsContextType context;


    /**
     * Reward and interstitial requests need initialize to have run first, because they add to the
     * lists it creates.
     */
    @Override
    public FREContext createContext(String extId)
    {
        FREContext context;
        // Each reward or interstitial context gets its own instance kept in a list until it is
        // disposed, while the main context is a single shared instance replaced on each request.
        switch (extId) {
            case PM8_ADS_ADS_CONTEXT_TYPE:
                AdPM8Extension.context = new PM8AdsContextType();
                context = AdPM8Extension.context;
                break;
            case REWARD_AD_CONTEXT_TYPE:
                RewardAdContextType newRewardAd = new RewardAdContextType();
                rewardAdContext.add(newRewardAd);
                context = newRewardAd;
                break;
            case INTERSTITIAL_AD_CONTEXT_TYPE:
                context = new InterstitialAdContextType();
                interstitialAdContext.add((InterstitialAdContextType) context);
                break;
            default:
                // An unknown ID returns the current main context, which is null if none has been
                // created yet.
                context = AdPM8Extension.context;
        }
        return  context;
    }

    @Override
    public void dispose() {
        Log.d("AdLorroDex", "dispose AdPM8Extension");
        // After dispose the lists stay null until initialize runs again.
        context = null;
        interstitialAdContext = null;
        rewardAdContext = null;

    }

    @Override
    public void initialize() {
        interstitialAdContext = new ArrayList<>();
        rewardAdContext = new ArrayList<>();
    }
}
