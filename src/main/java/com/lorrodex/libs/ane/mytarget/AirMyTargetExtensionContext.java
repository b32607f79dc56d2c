/*
 * Maps the four names init, setParams, showAd and isLoaded to new function objects each time
 * getFunctions is called, so no instance is shared between contexts. dispose holds nothing to
 * release.
 */
package com.lorrodex.libs.ane.mytarget;

import com.adobe.fre.FREContext;
import com.adobe.fre.FREFunction;
import com.lorrodex.libs.ane.mytarget.functions.FunctionInit;
import com.lorrodex.libs.ane.mytarget.functions.FunctionIsLoaded;
import com.lorrodex.libs.ane.mytarget.functions.FunctionSetParams;
import com.lorrodex.libs.ane.mytarget.functions.FunctionShowAd;

import java.util.HashMap;
import java.util.Map;

public class AirMyTargetExtensionContext extends FREContext {

	@Override
	public void dispose() { }

	@Override
	public Map<String, FREFunction> getFunctions() {
		// The keys are the names the ActionScript side calls.
		Map<String, FREFunction> functions = new HashMap<String, FREFunction>();

		functions.put("init", new FunctionInit());
		functions.put("setParams", new FunctionSetParams());
		functions.put("showAd", new FunctionShowAd());
		functions.put("isLoaded", new FunctionIsLoaded());

		return functions;
	}
}
