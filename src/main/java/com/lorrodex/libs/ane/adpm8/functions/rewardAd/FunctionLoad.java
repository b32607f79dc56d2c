/*
 * Starts loading the context's reward ad if one exists; the outcome arrives later as the status
 * events set up by FunctionNew.
 */
package com.lorrodex.libs.ane.adpm8.functions.rewardAd;

import com.adobe.fre.FREContext;
import com.adobe.fre.FREObject;
import com.lorrodex.libs.ane.adpm8.functions.rewardAd.FREFunction.RewardFREFunction;

public class FunctionLoad extends RewardFREFunction
{
    public FREObject call(FREContext context, FREObject[] args)
    {
        if ( rewardAd(context) != null )
        {
            rewardAd(context).load();
        }
        return null;
    }

}
