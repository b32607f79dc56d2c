/*
 * Builds the function table for this extension context: each getFunctions call returns a new map
 * from seven ActionScript-facing names to fresh function instances, and dispose releases nothing.
 */
package com.lorrodex.libs.ane.custom;

import com.adobe.fre.FREContext;
import com.adobe.fre.FREFunction;
import com.lorrodex.libs.ane.custom.functions.FunctionGetCurrentMemory;
import com.lorrodex.libs.ane.custom.functions.FunctionGetMaxMemory;
import com.lorrodex.libs.ane.custom.functions.FunctionGetNavigationBarHeight;
import com.lorrodex.libs.ane.custom.functions.FunctionInit;
import com.lorrodex.libs.ane.custom.functions.FunctionSendMessage;
import com.lorrodex.libs.ane.custom.functions.FunctionToastMessage;
import com.lorrodex.libs.ane.custom.functions.FunctionVibrate;

import java.util.HashMap;
import java.util.Map;

public class AirCustomPM8ExtensionContext extends FREContext {

	public AirCustomPM8ExtensionContext() { }

	@Override
	public void dispose() { }

	@Override
	public Map<String, FREFunction> getFunctions() {
		Map<String, FREFunction> functions = new HashMap<String, FREFunction>();

		// Keys must be unique, because a repeated name would replace the earlier function in the
		// map.
		functions.put("initCustom", new FunctionInit());
		functions.put("getNavigationBarHeight", new FunctionGetNavigationBarHeight());
		functions.put("sendMessage", new FunctionSendMessage());
		functions.put("toast", new FunctionToastMessage());
		functions.put("vibrate", new FunctionVibrate());
		// This entry reports ActivityManager.getMemoryClass, the per-app heap limit in megabytes,
		// rather than the memory currently in use.
		functions.put("getCurrentMemory", new FunctionGetCurrentMemory());
		functions.put("getMaxMemory", new FunctionGetMaxMemory());
		
		return functions;
	}
}
