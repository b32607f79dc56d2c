/*
 * Builds a new map on each call that ties the two names the ActionScript side uses to fresh
 * function objects. Because the map is new every time, no function instance is shared between
 * contexts. dispose releases nothing and only writes a debug line under the AdLorroDex tag.
 */
package com.lorrodex.libs.ane.adpm8.context;

import android.util.Log;

import com.adobe.fre.FREContext;
import com.adobe.fre.FREFunction;
import com.lorrodex.libs.ane.adpm8.functions.pm8Ads.FunctionInit;
import com.lorrodex.libs.ane.adpm8.functions.pm8Ads.FunctionSetLanguage;

import java.util.HashMap;
import java.util.Map;

/**
 * Main context of the ad extension: initializes the SDK and sets its language.
 */
public class PM8AdsContextType extends FREContext {

	@Override
	public Map<String, FREFunction> getFunctions() {
		Map<String, FREFunction> functionMap = new HashMap<String, FREFunction>();

		functionMap.put("PM8Ads_init", new FunctionInit());
		functionMap.put("PM8Ads_setLanguage", new FunctionSetLanguage());

		return functionMap;
	}

	@Override
	public void dispose() {
		Log.d("AdLorroDex", "dispose PM8Ads");
	}
}
