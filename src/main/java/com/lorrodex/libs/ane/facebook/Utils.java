package com.lorrodex.libs.ane.facebook;

import android.util.Log;

import com.facebook.AccessToken;
import com.facebook.FacebookSdk;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

final public class Utils {

	public static void log(String string) {
		// PRINT_LOG gates only logcat; the LOGGING event goes out whenever a context exists.
		if(AirFacebookExtension.PRINT_LOG)
			Log.d(AirFacebookExtension.TAG, string);
		// The leading "d" tags the level inside the LOGGING event.
		if(AirFacebookExtension.context != null && string != null)
			AirFacebookExtension.context.dispatchStatusEventAsync("LOGGING", "d"+string);
	}

	public static void dispatchEvent(String event, String code) {
		// Null or empty event names and a missing context are dropped without notice.
		if(!StringIsNullOrEmpty(event) && AirFacebookExtension.context != null) {
			// The event name goes as the status code and code as its level, and the app receives
			// them as one pair.
			AirFacebookExtension.context.dispatchStatusEventAsync(event, code);
		}
	}

	public static boolean StringIsNullOrEmpty(String pString) {
		return pString == null || pString.length() == 0;
	}

	/**
	 * True once init has initialized the SDK; logs an error otherwise.
	 */
	public static boolean checkInitialized() {
		if (!FacebookSdk.isInitialized()) {
			Utils.log("[ERROR] FacebookSDK not Initialized");
			return false;
		}
		return true;
	}

	/**
	 * Adds the current access token, its user id and its permissions, when there is a token.
	 */
	public static void AddAccessTokenToJSON(JSONObject json) {
		AccessToken accessToken = AccessToken.getCurrentAccessToken();
		if (accessToken != null) {
			try {
				json.put("token", accessToken.getToken());
				json.put("userId", accessToken.getUserId());
				// Permissions become a JSON array of their names; a failed put keeps the fields
				// added before it.
				json.put("permissions", new JSONArray(accessToken.getPermissions()));
			} catch (JSONException ignored) {}
		}
	}
}
