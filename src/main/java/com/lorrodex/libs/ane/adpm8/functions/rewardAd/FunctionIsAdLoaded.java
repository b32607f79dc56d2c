/*
 * Tells the runtime whether the context's reward ad has loaded, by wrapping its data.isLoaded flag
 * in a new FREObject.
 */
package com.lorrodex.libs.ane.adpm8.functions.rewardAd;

import com.adobe.fre.FREContext;
import com.adobe.fre.FREObject;
import com.adobe.fre.FREWrongThreadException;
import com.lorrodex.libs.ane.adpm8.Utils;
import com.lorrodex.libs.ane.adpm8.functions.rewardAd.FREFunction.RewardFREFunction;

public class FunctionIsAdLoaded extends RewardFREFunction
{
    public FREObject call(FREContext context, FREObject[] args)
    {
        // Stays null, so the caller gets no value, when no ad exists or the object cannot be
        // created on this thread.
        FREObject result = null;
        if ( rewardAd(context) != null )
        {
            try
            {
                result = FREObject.newObject(rewardAd(context).data.isLoaded);
            }
            catch (FREWrongThreadException e)
            {
                Utils.logError(this.getClass().getName() + " : " + e.getMessage());
            }
        }
        return result;
    }
}
