package com.lorrodex.libs.ane.mytarget;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Builds the JSON status that the functions send through their callbacks.
 */
final public class EventUtils {

	public static JSONObject makeJsonStatus(String status) {
		return makeJsonStatus(status, null);
	}

	public static JSONObject makeJsonStatus(String status, String message) {
		JSONObject json = new JSONObject();
		try {
			// A null message leaves its key out. A null status leaves status out too, as
			// JSONObject.put removes a key for null.
			json.put("status", status);
			if (message != null)
				json.put("message", message);
		} catch (JSONException ignored) {}
		return json;
	}
}
