/*
 * Destroys the context's reward ad if one exists and returns null; the ad reference stays in the
 * context afterwards.
 */
package com.lorrodex.libs.ane.adpm8.functions.rewardAd;

import com.adobe.fre.FREContext;
import com.adobe.fre.FREObject;
import com.lorrodex.libs.ane.adpm8.functions.rewardAd.FREFunction.RewardFREFunction;

public class FunctionDestroy  extends RewardFREFunction
{
    public FREObject call(FREContext context, FREObject[] args)
    {
        if ( rewardAd(context) != null )
        {
            rewardAd(context).destroy();
        }

        return null;
    }

}
