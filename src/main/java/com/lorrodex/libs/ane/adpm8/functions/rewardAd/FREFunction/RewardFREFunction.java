/*
 * Base class for the reward-ad functions. Its call returns null unless a subclass overrides it,
 * and rewardAd reads the RewardAd that all these functions share through the context.
 */
package com.lorrodex.libs.ane.adpm8.functions.rewardAd.FREFunction;

import com.adobe.fre.FREContext;
import com.adobe.fre.FREFunction;
import com.adobe.fre.FREObject;
import com.lorrodex.libs.ane.adpm8.Utils;
import com.lorrodex.libs.ane.adpm8.context.RewardAdContextType;

import ru.lorrodex.ad.RewardAd;

public class RewardFREFunction implements FREFunction
{
    @Override
    public FREObject call(FREContext context, FREObject[] args)
    {
        return null;
    }

    public RewardAd rewardAd(FREContext context)
    {
        // The cast throws ClassCastException for any context that is not a RewardAdContextType,
        // and a null ad is only logged.
        if(((RewardAdContextType)context).rewardAd == null)
            Utils.log("rewardAd is Null!");

        return ((RewardAdContextType)context).rewardAd;
    }

}
