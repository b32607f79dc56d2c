/*
 * Starts ShareActivity with the first argument as the link extra and the second as the callback
 * extra, then returns null. If either argument is missing, the activity does not start and the
 * error is logged.
 */
package com.lorrodex.libs.ane.facebook.functions;

import android.app.Activity;
import android.content.Intent;

import com.adobe.fre.FREContext;
import com.adobe.fre.FREFunction;
import com.adobe.fre.FREObject;
import com.lorrodex.libs.ane.facebook.Utils;
import com.lorrodex.libs.ane.facebook.activities.ShareActivity;

/**
 * Expects the link to share and a callback name.
 */
public class FunctionShare implements FREFunction {

	@Override
	public FREObject call(FREContext freContext, FREObject[] freObjects) {
		try {
			// The context's activity both builds the intent and launches it.
			Activity activity = freContext.getActivity();
			Intent intent = new Intent(activity, ShareActivity.class);
			intent.putExtra(ShareActivity.EXTRA_HREF, freObjects[0].getAsString());
			intent.putExtra(ShareActivity.EXTRA_CALLBACK, freObjects[1].getAsString());
			activity.startActivity(intent);
		} catch (Exception e) {
			Utils.log("FunctionShare ERROR " + e.getMessage());
		}
		return null;
	}
}
