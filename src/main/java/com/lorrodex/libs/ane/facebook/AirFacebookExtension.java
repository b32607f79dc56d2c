package com.lorrodex.libs.ane.facebook;

import com.adobe.fre.FREContext;
import com.adobe.fre.FREExtension;

public class AirFacebookExtension implements FREExtension {

	public static String TAG = "AirFacebook";
	public static Boolean PRINT_LOG = true;

	public static AirFacebookExtensionContext context;

	/**
	 * Set by init; the login and share activities then keep to the web dialogs.
	 */
	public static boolean isWebOnly = false;

	@Override
	public void initialize() {

	}

	@Override
	public FREContext createContext(String extId) {
		// Each call replaces the static context that Utils and the activities dispatch through.
		context = new AirFacebookExtensionContext();
		return context;
	}

	@Override
	public void dispose() {
		// After dispose, dispatchEvent drops events and log only writes to logcat until
		// createContext runs again.
		context = null;
	}
}
