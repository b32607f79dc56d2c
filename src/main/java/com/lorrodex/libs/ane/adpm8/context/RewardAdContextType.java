/*
 * An AIR native-extension context for one RewardAd, mapping the RewardAd_* ActionScript names to
 * the function classes of the rewardAd package. The public rewardAd field is the only state the
 * context carries. dispose destroys that ad when it is set and drops this context from
 * AdPM8Extension.rewardAdContext.
 */
package com.lorrodex.libs.ane.adpm8.context;

import android.util.Log;

import com.adobe.fre.FREContext;
import com.adobe.fre.FREFunction;
import com.lorrodex.libs.ane.adpm8.AdPM8Extension;
import com.lorrodex.libs.ane.adpm8.functions.rewardAd.FunctionDestroy;
import com.lorrodex.libs.ane.adpm8.functions.rewardAd.FunctionIsAdLoaded;
import com.lorrodex.libs.ane.adpm8.functions.rewardAd.FunctionLoad;
import com.lorrodex.libs.ane.adpm8.functions.rewardAd.FunctionNew;
import com.lorrodex.libs.ane.adpm8.functions.rewardAd.FunctionSetData;
import com.lorrodex.libs.ane.adpm8.functions.rewardAd.FunctionSetReferrerData;
import com.lorrodex.libs.ane.adpm8.functions.rewardAd.FunctionShow;

import java.util.HashMap;
import java.util.Map;

import ru.lorrodex.ad.RewardAd;

public class RewardAdContextType extends FREContext {
	
	/**
	 * Null until an ad has been stored, so dispose checks it before destroying.
	 */
	public RewardAd rewardAd;
	
	@Override
	public Map<String, FREFunction> getFunctions() {
		// Each key is the exact name the ActionScript side passes when it calls into the
		// extension.
		Map<String, FREFunction> functionMap = new HashMap<String, FREFunction>();

    	functionMap.put("RewardAd_new", new FunctionNew());
    	functionMap.put("RewardAd_show", new FunctionShow());
    	functionMap.put("RewardAd_loadAd", new FunctionLoad());
    	functionMap.put("RewardAd_destroy", new FunctionDestroy());
    	functionMap.put("RewardAd_isAdLoaded", new FunctionIsAdLoaded());
    	functionMap.put("RewardAd_setData", new FunctionSetData());
    	functionMap.put("RewardAd_setReferrerData", new FunctionSetReferrerData());
    	
    	return functionMap;
	}

	@Override
	public void dispose() {
		Log.d("AdLorroDex", "dispose rewardedAd");
		// Skipped when no ad was ever created for this context.
		if(rewardAd != null)
			rewardAd.destroy();
		// The shared collection can be null, so it is checked before this context is removed.
		if(AdPM8Extension.rewardAdContext != null)
			AdPM8Extension.rewardAdContext.remove(this);
	}
	
	

}
