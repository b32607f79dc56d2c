/*
 * Stores the first argument, converted by Utils.FREObjectToString, in the reward ad's
 * data.referrerData; nothing is stored when no ad exists.
 */
package com.lorrodex.libs.ane.adpm8.functions.rewardAd;

import com.adobe.fre.FREContext;
import com.adobe.fre.FREObject;
import com.lorrodex.libs.ane.adpm8.Utils;
import com.lorrodex.libs.ane.adpm8.functions.rewardAd.FREFunction.RewardFREFunction;

public class FunctionSetReferrerData  extends RewardFREFunction
{
    public FREObject call(FREContext context, FREObject[] args)
    {
        if ( rewardAd(context) != null )
        {
            // An empty args array throws ArrayIndexOutOfBoundsException here.
            String data = Utils.FREObjectToString(args[0]);
            rewardAd(context).data.referrerData = data;
        }
        return null;
    }
}
