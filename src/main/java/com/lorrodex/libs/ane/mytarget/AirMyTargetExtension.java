/*
 * Native extension entry point: createContext makes a new context and keeps it in the static
 * field, which Utils reads to send events until dispose clears it.
 */
package com.lorrodex.libs.ane.mytarget;

import com.adobe.fre.FREContext;
import com.adobe.fre.FREExtension;

public class AirMyTargetExtension implements FREExtension {

	public static String TAG = "AirMyTarget";
	public static Boolean PRINT_LOG = true;	
	
	public static AirMyTargetExtensionContext context;
	
	@Override
	public void initialize() {
	
	}
	
	@Override
	public FREContext createContext(String extId) {
		context = new AirMyTargetExtensionContext();
		return context;
	}

	@Override
	public void dispose() {
		context = null;
	}
}
