/*
 * Provides static helpers for logging, event dispatch and converting ActionScript and JSON data
 * into Android Bundles of strings. Logging and dispatch both go through AdPM8Extension's static
 * main context and do nothing over the bridge while it is null. Conversions use the Bundle's
 * string slots only: values are turned into strings and pairs are matched by position or key.
 */
package com.lorrodex.libs.ane.adpm8;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.content.Context;
import android.os.Bundle;
import android.util.Log;

import com.adobe.fre.FREArray;
import com.adobe.fre.FREObject;

import java.util.Arrays;
import java.util.Collection;
import java.util.Iterator;

import org.json.JSONException;
import org.json.JSONObject;

import static com.lorrodex.libs.ane.adpm8.AdPM8Extension.PRINT_LOG;
import static com.lorrodex.libs.ane.adpm8.AdPM8Extension.TAG;
import static com.lorrodex.libs.ane.adpm8.AdPM8Extension.context;

public final class Utils {

    private final static  Collection<String> PUBLISH_PERMISSIONS =
        Arrays.asList("publish_actions");

    /**
     * Sends the message over the bridge with event code LOGGING and a one-letter level prefix, so
     * "ready" arrives as "dready".
     */
    public static void log(String message) {
        if (PRINT_LOG) {
            Log.d(TAG, message);
        }
        if (context != null && message != null) {
            context.dispatchStatusEventAsync("LOGGING", "d" + message);
        }
    }

    /**
     * Same as log but at error level, so "fail" arrives as "efail".
     */
    public static void logError(String message) {
        if (PRINT_LOG) {
            Log.e(TAG, message);
        }
        if (context != null && message != null) {
            context.dispatchStatusEventAsync("LOGGING", "e" + message);
        }
    }

    @SuppressLint("InlinedApi")
    public static AlertDialog.Builder getStyledAlertDialogBuilder(Context context) {
        // API 21 and up get the Material light alert theme, and older devices get the builder's
        // default theme.
        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.LOLLIPOP) {
            return new AlertDialog.Builder(context, android.R.style.Theme_Material_Light_Dialog_Alert);
        } else {
            return new AlertDialog.Builder(context);
        }
    }


    /**
     * Calls with an empty name are dropped, as are calls made while no main context exists.
     */
    public static void dispatchEvent(String eventName, String data) {
        if(!StringIsNullOrEmpty(eventName) && context !=null) {
            context.dispatchStatusEventAsync(eventName, data);
        }
    }

    public static boolean StringIsNullOrEmpty(String pString) {
        if (pString == null || pString.length() == 0) {
            return true;
        }
        return false;
    }

    /**
     * json2 is copied after json1, so on a shared key the later value wins: {"a":1} and
     * {"a":2,"b":3} give {"a":2,"b":3}. Neither input is changed.
     */
    public static JSONObject mergeJSONObjects(JSONObject json1, JSONObject json2) {
        try {
            JSONObject merged = new JSONObject();
            JSONObject[] objs = new JSONObject[] { json1, json2 };
            for (JSONObject obj : objs) {
                Iterator it = obj.keys();
                while (it.hasNext()) {
                    String key = (String)it.next();
                    merged.put(key, obj.get(key));
                }
            }
            return merged;
        } catch (JSONException e) {
            throw new RuntimeException("JSON Exception" + e);
        }
    }

    /**
     * Pairs keys[i] with values[i] for as many entries as keys holds. If any read fails, the error
     * is printed and the Bundle keeps the pairs added before it.
     */
    public static Bundle FREObjectsToBundleOfString(FREObject keys, FREObject values) {
        Bundle result = new Bundle();
        try {
            for (long i = 0; i < ((FREArray) keys).getLength(); i++) {
                result.putString(((FREArray) keys).getObjectAt(i).getAsString(), ((FREArray) values).getObjectAt(i).getAsString());
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        return result;
    }

    /**
     * Converts a FREObject to a String
     * @param obj
     *      The AS Object you want to be returned as a string
     * @return
     *      The object as a string, or <code>null</code> if obj is null
     */
    public static String FREObjectToString(FREObject obj) {
        String s = null;

        if (obj != null) {
            try {
                s = obj.getAsString();
            } catch (Exception ignore) {
            }
        }

        return s;
    }

    /**
     * Returns null instead of throwing when the text is not a valid JSON object.
     */
    public static Bundle jsonStringToBundle(String jsonString) {
        Bundle bundle = null;
        try {
            JSONObject jsonObject = toJsonObject(jsonString);
            bundle = jsonToBundle(jsonObject);
        } catch (JSONException e) {
        }
        return bundle;
    }

    public static JSONObject toJsonObject(String jsonString) throws JSONException {
        return new JSONObject(jsonString);
    }

    /**
     * getString coerces each value to text, so {"n":5} stores "5", and a nested object is stored
     * as its JSON text.
     */
    public static Bundle jsonToBundle(JSONObject jsonObject) throws JSONException {
        Bundle bundle = new Bundle();
        Iterator iter = jsonObject.keys();
        while (iter.hasNext()) {
            String key = (String)iter.next();
            String value = jsonObject.getString(key);
            bundle.putString(key, value);
        }

        return bundle;
    }
}
