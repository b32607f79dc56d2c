/*
 * Creates a new RewardAd, stores it in the context and attaches a listener. The listener turns
 * each ad callback into a status event with the callback's name as its code. This is how load,
 * show and error results get back to the runtime. Error events carry a JSON payload, and all other
 * events carry an empty level string.
 */
package com.lorrodex.libs.ane.adpm8.functions.rewardAd;

import com.adobe.fre.FREContext;
import com.adobe.fre.FREObject;
import com.lorrodex.libs.ane.adpm8.Utils;
import com.lorrodex.libs.ane.adpm8.context.RewardAdContextType;
import com.lorrodex.libs.ane.adpm8.functions.rewardAd.FREFunction.RewardFREFunction;

import org.json.JSONException;
import org.json.JSONObject;

import ru.lorrodex.ad.AdController;
import ru.lorrodex.ad.RewardAd;
import ru.lorrodex.ad.listeners.AdListener;

public class FunctionNew extends RewardFREFunction
{
    public FREObject call(FREContext context, FREObject[] args)
    {
        ((RewardAdContextType)context).rewardAd = new RewardAd();

        // Has to run after the assignment, because addRewardListeners reaches the new ad through
        // rewardAd(context).
        addRewardListeners(context);

        return null;
    }

    private void addRewardListeners(FREContext context)
    {
        // The anonymous listener captures this call's context, so every event goes to the context
        // that created the ad.
        rewardAd(context).adListener = new AdListener()
        {
            @Override
            public void OnAdLoaded(AdController adController)
            {
                context.dispatchStatusEventAsync("OnAdLoaded","");
            }

            @Override
            public void OnAdShowed(AdController adController)
            {
                context.dispatchStatusEventAsync("OnAdShowed","");
            }

            @Override
            public void OnAdClicked(AdController adController)
            {
                context.dispatchStatusEventAsync("OnAdClicked","");
            }

            @Override
            public void OnAdCompleted(AdController adController)
            {
                context.dispatchStatusEventAsync("OnAdCompleted","");
            }

            @Override
            public void OnAdClosed(AdController adController)
            {
                context.dispatchStatusEventAsync("OnAdClosed","");
            }

            @Override
            public void OnAdError(AdController adController, int errorCode, String errorDescription)
            {
                Utils.logError("Reward ad failed to load: " + errorCode + ": " + errorDescription );
                JSONObject json = new JSONObject();
                try {
                    // For errorCode 3 and description "No fill", this gives
                    // {"code":3,"message":"No fill"}; org.json drops a key whose value is null.
                    json = json.put("code", errorCode).put("message", errorDescription);
                } catch (JSONException e) {
                    Utils.log("JSON parse Error.");
                }
                finally {
                    // Dispatches even if put throws, sending whatever json holds at that point,
                    // which is {} when the first put fails.
                    context.dispatchStatusEventAsync("OnAdError",json.toString());
                }

            }
        };
    }
}
