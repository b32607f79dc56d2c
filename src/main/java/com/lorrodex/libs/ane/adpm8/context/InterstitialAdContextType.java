/*
 * An AIR native-extension context that owns one InterstitialAd and exposes the calls that act on
 * it. getFunctions gives the runtime a table from ActionScript-side names to FREFunction objects.
 * FunctionNew stores the ad in the public interstitialAd field, and the other functions read it
 * back through the context they are called with. dispose destroys that ad and removes this context
 * from the shared AdPM8Extension.interstitialAdContext collection.
 */
package com.lorrodex.libs.ane.adpm8.context;

import android.util.Log;

import com.adobe.fre.FREContext;
import com.adobe.fre.FREFunction;
import com.lorrodex.libs.ane.adpm8.AdPM8Extension;
import com.lorrodex.libs.ane.adpm8.functions.interstitialAd.FunctionDestroy;
import com.lorrodex.libs.ane.adpm8.functions.interstitialAd.FunctionIsAdLoaded;
import com.lorrodex.libs.ane.adpm8.functions.interstitialAd.FunctionLoad;
import com.lorrodex.libs.ane.adpm8.functions.interstitialAd.FunctionNew;
import com.lorrodex.libs.ane.adpm8.functions.interstitialAd.FunctionSetData;
import com.lorrodex.libs.ane.adpm8.functions.interstitialAd.FunctionSetReferrerData;
import com.lorrodex.libs.ane.adpm8.functions.interstitialAd.FunctionShow;

import java.util.HashMap;
import java.util.Map;

import ru.lorrodex.ad.InterstitialAd;

public class InterstitialAdContextType extends FREContext {
	
	/**
	 * Null until InterstitialAd_new runs; every other interstitial function checks for null before
	 * using it.
	 */
	public InterstitialAd interstitialAd;
	
	@Override
	public Map<String, FREFunction> getFunctions() {
		// A new map is built on each call; the function objects keep no fields, so all their state
		// comes from the context passed to call.
		Map<String, FREFunction> functionMap = new HashMap<String, FREFunction>();
		
		functionMap.put("InterstitialAd_new", new FunctionNew());
    	functionMap.put("InterstitialAd_show", new FunctionShow());
    	functionMap.put("InterstitialAd_setFlash", new FunctionShow());
    	functionMap.put("InterstitialAd_isAdLoaded", new FunctionIsAdLoaded());
    	functionMap.put("InterstitialAd_loadAd", new FunctionLoad());
    	functionMap.put("InterstitialAd_destroy", new FunctionDestroy());
    	functionMap.put("InterstitialAd_setData", new FunctionSetData());
    	functionMap.put("InterstitialAd_setReferrerData", new FunctionSetReferrerData());
    	
    	return functionMap;
	}

	@Override
	public void dispose() {
		Log.d("AdLorroDex", "dispose interstitialAd");
		// Needed because dispose can run before InterstitialAd_new was ever called.
		if(interstitialAd != null)
			interstitialAd.destroy();
		// The shared collection may be null; removing this context means the extension no longer
		// holds it after disposal.
		if(AdPM8Extension.interstitialAdContext != null)
			AdPM8Extension.interstitialAdContext.remove(this);
	}

}
