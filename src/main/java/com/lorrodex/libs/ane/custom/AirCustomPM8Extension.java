package com.lorrodex.libs.ane.custom;

import com.adobe.fre.FREContext;
import com.adobe.fre.FREExtension;

public class AirCustomPM8Extension implements FREExtension {

	public static String TAG = "AirCustomPM8";
	public static Boolean PRINT_LOG = true;

	public static AirCustomPM8ExtensionContext context;

	@Override
	public void initialize() {

	}

	@Override
	public FREContext createContext(String extId) {
		// Each call replaces the static context that FunctionInit and Utils dispatch through.
		context = new AirCustomPM8ExtensionContext();
		return context;
	}

	@Override
	public void dispose() {
		// After dispose, Utils.log only writes to logcat, because it skips the event while context
		// is null.
		context = null;
	}
}
