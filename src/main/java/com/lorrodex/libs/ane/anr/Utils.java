/*
 * Static helpers for the ANR extension. log and logError write to logcat when
 * ANRErrorExtension.PRINT_LOG is set, and also forward the message as a "LOGGING" status event
 * when a context exists. The remaining methods convert runtime FREObjects, JSON and Bundles into
 * one another. Most of them return a default value instead of throwing when a conversion fails.
 */
package com.lorrodex.libs.ane.anr;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.content.Context;
import android.os.Build;
import android.os.Bundle;
import android.util.Log;

import com.adobe.fre.FREArray;
import com.adobe.fre.FREObject;

import java.util.Arrays;
import java.util.Collection;
import java.util.Iterator;

import org.json.JSONException;
import org.json.JSONObject;

public final class Utils
{

    /**
     * Helper method to log a debug message.
     *
     * @param message The message to log.
     */
    public static void log(String message)
    {
        if (ANRErrorExtension.PRINT_LOG)
        {
            Log.d(ANRErrorExtension.TAG, message );
        }

        // Messages are dispatched only when a context exists; a null message is never dispatched.
        if (ANRErrorExtension._context != null)
        {
            if (message != null)
            {
                // The leading "d" marks the level in the event payload, so log("ready") sends
                // "dready".
                ANRErrorExtension._context.dispatchStatusEventAsync("LOGGING", "d" + message);
            }
        }
    }

    /**
     * Helper method to log an error message.
     *
     * @param message The message to log.
     */
    public static void logError(String message)
    {
        if (ANRErrorExtension.PRINT_LOG)
        {
            Log.e(ANRErrorExtension.TAG, message);
        }

        if ( ANRErrorExtension._context != null )
        {
            if (message != null)
            {
                // The leading "e" marks an error, so logError("x") sends "ex".
                ANRErrorExtension._context.dispatchStatusEventAsync("LOGGING","e" + message );
            }
        }
    }


    /**
     * Get AlertDialog.Builder with Material theme on Android 5 and above
     *
     * @param context The Context the dialog is built with.
     * @return A AlertDialog.Builder
     */
    @SuppressLint("InlinedApi")
    public static AlertDialog.Builder getStyledAlertDialogBuilder(Context context)
    {
        // The Material alert theme exists only from API 21, so older devices get a builder with
        // the default theme; the lint suppression covers that constant.
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP ?
                new AlertDialog.Builder( context, android.R.style.Theme_Material_Light_Dialog_Alert ) :
                new AlertDialog.Builder( context );
    }

    public static boolean StringIsNullOrEmpty(String pString)
    {
        return pString == null || pString.length() == 0;
    }

    /**
     * On a shared key, json2's value replaces json1's. For example, {"a":1,"b":2} merged with
     * {"b":3} gives {"a":1,"b":3}. A null argument throws, and a JSONException is rethrown as a
     * RuntimeException.
     */
    public static JSONObject mergeJSONObjects(JSONObject json1, JSONObject json2)
    {
        try {
            JSONObject merged = new JSONObject();
            for (JSONObject obj : new JSONObject[] { json1, json2 })
            {
                Iterator it = obj.keys();
                while ( it.hasNext() )
                {
                    String key = (String)it.next();
                    // Values are put by reference, so nested objects are shared with the inputs
                    // rather than copied.
                    merged.put(key, obj.get(key));
                }
            }
            return merged;
        } catch (JSONException e) {
            throw new RuntimeException("JSON Exception" + e);
        }
    }

    /**
     * Pairs the i-th key with the i-th value of two parallel FREArrays, taking the length from the
     * key array. For example, ["a","b"] with ["1","2"] gives a=1 and b=2. Any failure, such as a
     * shorter value array, is printed and ends the loop. The Bundle then holds only the pairs
     * added before the failure.
     */
    public static Bundle FREObjectsToBundleOfString(FREObject jsonKey, FREObject jsonValue)
    {
        Bundle parameters = new Bundle();
        try
        {
            for(long i = 0; i < ((FREArray) jsonKey).getLength(); i++)
            {
                parameters.putString(((FREArray) jsonKey).getObjectAt(i).getAsString() ,
                        ((FREArray) jsonValue).getObjectAt(i).getAsString());
            }
        }
        catch (Exception e)
        {
            e.printStackTrace();
        }

        return parameters;
    }

    /**
     * Returns null for a null object or for any conversion error.
     */
    public static String FREObjectToString(FREObject object)
    {
        String ret = null;
        try
        {
            if ( object != null )
            {
                ret = object.getAsString();
            }
        } catch (Exception e) {}

        return ret;
    }
    public static int FREObjectToInt(FREObject object)
    {
        // -1 is returned both for a null or unreadable object and for a real -1, so callers cannot
        // tell these cases apart.
        int ret = -1;
        try
        {
            if ( object != null )
            {
                ret = object.getAsInt();
            }
        } catch (Exception e) {}

        return ret;
    }

    public static boolean FREObjectToBool(FREObject object)
    {
        // A null or unreadable object yields false.
        boolean ret = false;
        try
        {
            if ( object != null )
            {
                ret = object.getAsBool();
            }
        } catch (Exception e) {}

        return ret;
    }

    /**
     * Returns null instead of throwing when the text is not a valid JSON object.
     */
    public static Bundle jsonStringToBundle(String jsonString)
    {
        JSONObject jsonObject;
        Bundle jsonBundle = null;

        try {
            jsonObject = toJsonObject(jsonString);
            jsonBundle = jsonToBundle(jsonObject);
        } catch (JSONException e) {
        }

        return jsonBundle;
    }

    public static JSONObject toJsonObject(String jsonString) throws JSONException {
        return new JSONObject(jsonString);
    }

    public static Bundle jsonToBundle(JSONObject jsonObject) throws JSONException {
        Bundle result = new Bundle();

        Iterator<String> iter = jsonObject.keys();
        while (iter.hasNext()) {
            String key = iter.next();
            // getString turns non-string values into text, so {"n":5} is stored as n="5" and
            // nested objects are stored as their JSON text.
            String value = jsonObject.getString(key);
            result.putString(key, value);
        }
        return result;
    }

    private static final Collection<String> PUBLISH_PERMISSIONS = Arrays.asList("publish_actions");


}
