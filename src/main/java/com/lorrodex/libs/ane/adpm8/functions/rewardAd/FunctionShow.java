/*
 * Shows the context's reward ad if one exists and returns null; display progress comes back
 * through the listener's status events.
 */
package com.lorrodex.libs.ane.adpm8.functions.rewardAd;

import com.adobe.fre.FREContext;
import com.adobe.fre.FREObject;
import com.lorrodex.libs.ane.adpm8.functions.rewardAd.FREFunction.RewardFREFunction;

public class FunctionShow  extends RewardFREFunction
{
    public FREObject call(final FREContext context,  final FREObject[] args)
    {
        if ( rewardAd(context) != null  )
        {
            rewardAd(context).show();
        }
        return null;
    }

}
