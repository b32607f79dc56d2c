package com.lorrodex.libs.ane.custom;

import android.util.Log;

final public class Utils {

	public static void log(String string) {
		// PRINT_LOG gates only logcat; the LOGGING event goes out whenever a context exists.
		if(AirCustomPM8Extension.PRINT_LOG)
			Log.d(AirCustomPM8Extension.TAG, string);
		// The leading "d" tags the level inside the LOGGING event.
		if(AirCustomPM8Extension.context != null && string != null)
			AirCustomPM8Extension.context.dispatchStatusEventAsync("LOGGING", "d"+string);
	}
}
