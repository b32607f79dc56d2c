/*
 * Static helpers for the MyTarget extension: logging, status event dispatch, a themed dialog
 * builder, one shared interstitial ad slot with a loaded flag, and JSON and FREObject conversion.
 * Every event goes out through AirMyTargetExtension.context, so events are sent only after
 * createContext and before dispose. setAd must be called before loadAD, or checkInitialized logs
 * an error and no listener is installed.
 */
package com.lorrodex.libs.ane.mytarget;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.content.Context;
import android.os.Build;
import android.util.Log;

import com.adobe.fre.FREObject;
import com.my.target.ads.InterstitialAd;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

final public class Utils {

	public static void log(String string) {
		if(AirMyTargetExtension.PRINT_LOG)
			Log.d(AirMyTargetExtension.TAG, string);
		// The "d" prefix marks debug level in the LOGGING event, so the receiver can tell it from
		// the "e" that logError uses.
		if(AirMyTargetExtension.context != null && string != null)
			AirMyTargetExtension.context.dispatchStatusEventAsync("LOGGING", "d"+string);
	}
	
	public static void logError(String string) {
		if(AirMyTargetExtension.PRINT_LOG)
			Log.e(AirMyTargetExtension.TAG, string);
		if(AirMyTargetExtension.context != null && string != null)
			AirMyTargetExtension.context.dispatchStatusEventAsync("LOGGING", "e"+string);
	}
	
	@SuppressLint("InlinedApi") 
	public static AlertDialog.Builder getStyledAlertDialogBuilder(Context context) {
		  AlertDialog.Builder builder = null;
		  // From API 21 the Material light alert theme is applied. Older devices get the default
		  // dialog theme.
		  if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
		    builder = new AlertDialog.Builder(context,
		      android.R.style.Theme_Material_Light_Dialog_Alert);
		  } else {
		    builder = new AlertDialog.Builder(context);
		  }
		  return builder;
		}
	
	public static void dispatchEvent(String event, String code) {
		  // Empty or null event names are dropped, and so is any call made while no context
		  // exists.
		  if(!StringIsNullOrEmpty(event) && AirMyTargetExtension.context != null) {
			AirMyTargetExtension.context.dispatchStatusEventAsync(event, code);    
		  }
	}
	
	/* Ad */
	private static InterstitialAd _ad;
	/**
	 * Only setLoaded changes this flag.
	 */
	private static Boolean _isLoaded = false;
	
	public static void setAd(InterstitialAd ad) {
		_ad = ad;
	}

	public static InterstitialAd getAd() {
		return _ad;
	}
	
	public static Boolean isAdLoaded() {
		return _isLoaded;
	}
	
	public static void setLoaded(Boolean val) {
		_isLoaded = val;
	}
	
	public static void loadAD() {
		// checkInitialized already fails when _ad is null, so the listener is set only on an ad
		// stored by setAd.
		if(checkInitialized()) {
			if(_ad != null) {
				_ad.setListener(new InterstitialAd.InterstitialAdListener() {
		            
		            @Override
		            public void onLoad(InterstitialAd interstitialAd) {
		            }
		            
		            @Override
		            public void onNoAd(String reason, InterstitialAd interstitialAd) {
		            }

		            @Override
					public void onClick(InterstitialAd ad) {
						
					}

					@Override
					public void onDismiss(InterstitialAd ad) {
						
						
					}

					@Override
					public void onVideoCompleted(InterstitialAd ad) {
						
					}

					@Override
					public void onDisplay(InterstitialAd ad) {
				
					}
		        });
			}
		}
	}
	
	public static Boolean checkInitialized() {
		Boolean is = true;
		// Logs through Utils.log, which also sends a LOGGING event if a context exists.
		if(_ad == null) {
		  Utils.log("[ERROR] MyTargetSDK not Initialized");
		  is = false;
		}
		return is;
	}
	
	/* Convertor util */
	public static boolean StringIsNullOrEmpty(String pString) {
	      return pString == null || pString.length() == 0;
	}
	
	public static String FREObjectToString(FREObject env) {
		String val = null;
	    // Returns null both for a null input and when getAsString throws.
	    if (env != null) {
	      try {
	    	  val = env.getAsString();
	      } catch (Exception e) {}
	    }
	    return val;
	}
	
	public static Map<String, Object> jsonStringToMap(String jsonString) {
		Map<String, Object> map = null;
		// A malformed JSON string gives null, not an empty map.
		try {
			JSONObject jsonObject = toJsonObject(jsonString);
			map = jsonToMap(jsonObject);
		} catch (JSONException e) {
		
		}
       return map;
	}
	
	public static JSONObject toJsonObject(String jsonString) throws JSONException {
        return new JSONObject(jsonString);
    }
	
    public static Map<String, Object> jsonToMap(JSONObject jsonObject) throws JSONException {
        // Every value is stored as its string form. For example, {"n":5} gives the key "n" with
        // the value "5". Key order is not kept, because the map is a HashMap.
        Map<String, Object> map = new HashMap<String, Object>();
        Iterator<String> iter = jsonObject.keys();
        String key;
        String value;
        while (iter.hasNext()) {
            key = iter.next();
            value = jsonObject.getString(key);
            map.put(key, value);
        }
        return map;
    }
}
