/*
 * Vibrates the device for the number of milliseconds given as the first argument and returns null.
 * Failures are logged, not thrown.
 */
package com.lorrodex.libs.ane.custom.functions;

import android.content.Context;
import android.os.Build;
import android.os.VibrationEffect;
import android.os.Vibrator;

import com.adobe.fre.FREContext;
import com.adobe.fre.FREFunction;
import com.adobe.fre.FREObject;
import com.lorrodex.libs.ane.custom.Utils;

public class FunctionVibrate implements FREFunction {

	@Override
	public FREObject call(FREContext context, FREObject[] args) {
		try {
			int milliseconds = args[0].getAsInt();
			Vibrator v = (Vibrator) context.getActivity().getSystemService(Context.VIBRATOR_SERVICE);
			// The one-shot VibrationEffect API exists only from API 26.
			if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
				// DEFAULT_AMPLITUDE leaves the strength to the device.
				v.vibrate(VibrationEffect.createOneShot(milliseconds, VibrationEffect.DEFAULT_AMPLITUDE));
			} else {
				// Below API 26 the older call takes the same duration directly.
				v.vibrate(milliseconds);
			}
		} catch (Exception erro) {
			Utils.log("FunctionVibrate ERROR " + erro.getMessage());
		}
		return null;
	}
}
