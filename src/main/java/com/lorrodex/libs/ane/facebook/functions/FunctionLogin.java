/*
 * Copies the permission array into a String array and starts LoginActivity with the permissions,
 * the login type and the callback name as intent extras. It returns null. Errors are logged and
 * start no activity; these include a first argument that is not an FREArray or an element that
 * cannot be read as a string.
 */
package com.lorrodex.libs.ane.facebook.functions;

import android.app.Activity;
import android.content.Intent;

import com.adobe.fre.FREArray;
import com.adobe.fre.FREContext;
import com.adobe.fre.FREFunction;
import com.adobe.fre.FREObject;
import com.lorrodex.libs.ane.facebook.Utils;
import com.lorrodex.libs.ane.facebook.activities.LoginActivity;

/**
 * Expects an array of permissions, the login type (read or publish) and a callback name.
 */
public class FunctionLogin implements FREFunction {

	@Override
	public FREObject call(FREContext freContext, FREObject[] freObjects) {
		try {
			FREArray permissionsArray = (FREArray) freObjects[0];
			// getLength returns a long, which is cast to int to size the array. An empty array
			// gives an empty permission list.
			String[] permissions = new String[(int) permissionsArray.getLength()];
			for (int i = 0; i < permissions.length; i++) {
				// Each element is read as a string, so a non-string element throws before any
				// intent is built.
				permissions[i] = permissionsArray.getObjectAt(i).getAsString();
			}
			Activity activity = freContext.getActivity();
			Intent intent = new Intent(activity, LoginActivity.class);
			intent.putExtra(LoginActivity.EXTRA_PERMISSIONS, permissions);
			intent.putExtra(LoginActivity.EXTRA_TYPE, freObjects[1].getAsString());
			intent.putExtra(LoginActivity.EXTRA_CALLBACK, freObjects[2].getAsString());
			activity.startActivity(intent);
		} catch (Exception e) {
			Utils.log("FunctionLogin ERROR " + e.getMessage());
		}
		return null;
	}
}
