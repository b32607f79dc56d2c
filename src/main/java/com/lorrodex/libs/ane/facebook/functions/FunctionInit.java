package com.lorrodex.libs.ane.facebook.functions;

import com.adobe.fre.FREContext;
import com.adobe.fre.FREFunction;
import com.adobe.fre.FREObject;
import com.facebook.FacebookSdk;
import com.lorrodex.libs.ane.facebook.AirFacebookExtension;
import com.lorrodex.libs.ane.facebook.Utils;

/**
 * Initializes the SDK with the app id; an optional second argument keeps login and share to the
 * web dialogs.
 */
public class FunctionInit implements FREFunction {

	@Override
	public FREObject call(FREContext freContext, FREObject[] freObjects) {
		try {
			String appId = freObjects[0].getAsString();
			// Set before the SDK starts. A non-boolean second argument throws here, so the SDK is
			// not initialized and isWebOnly keeps its old value.
			AirFacebookExtension.isWebOnly = freObjects.length > 1 && freObjects[1].getAsBool();
			FacebookSdk.setApplicationId(appId);
			FacebookSdk.sdkInitialize(freContext.getActivity().getApplicationContext());
			Utils.log("FunctionInit success");
		} catch (Exception e) {
			Utils.log("FunctionInit ERROR " + e.getMessage());
		}
		return null;
	}
}
