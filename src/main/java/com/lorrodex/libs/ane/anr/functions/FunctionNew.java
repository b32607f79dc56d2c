package com.lorrodex.libs.ane.anr.functions;

import android.content.Context;
import android.os.Build;
import android.os.VibrationEffect;
import android.os.Vibrator;
import android.util.Log;

import com.adobe.fre.FREContext;
import com.adobe.fre.FREObject;
import com.github.anrwatchdog.ANRError;
import com.github.anrwatchdog.ANRWatchDog;
import com.lorrodex.libs.ane.anr.Utils;
import com.lorrodex.libs.ane.anr.context.ANRWatchDogContextType;
import com.lorrodex.libs.ane.anr.net.Queries;

/**
 * Expects two arguments, the timeout interval then a vibrate flag, and replaces any watchdog
 * already stored on the context, stopping it first.
 */
public class FunctionNew extends ANRWatchDogFREFunction {

	@Override
	public FREObject call(final FREContext freContext, FREObject[] freObjects) {
		final int timeoutInterval = Utils.FREObjectToInt(freObjects[0]);
		final boolean needVibrate = Utils.FREObjectToBool(freObjects[1]);
		if (((ANRWatchDogContextType)freContext).anrWatchDog != null) ((ANRWatchDogContextType)freContext).anrWatchDog.interrupt();

		((ANRWatchDogContextType)freContext).anrWatchDog = new ANRWatchDog(timeoutInterval).setANRListener(new ANRWatchDog.ANRListener() {
			@Override
			public void onAppNotResponding(ANRError anrError) {
				// The listener runs on the watchdog's thread, so everything below happens off the
				// main thread.
				String stackTrace = Log.getStackTraceString(anrError);
				String msg = anrError.getMessage();

				Utils.logError("ANR was called: " + msg + " | " + stackTrace);

				if (needVibrate) {
					Vibrator v = (Vibrator) freContext.getActivity().getSystemService(Context.VIBRATOR_SERVICE);
					// The one-shot VibrationEffect API exists only from API 26, so older devices
					// take the plain 500 ms call.
					if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.O){
						v.vibrate(VibrationEffect.createOneShot(500,VibrationEffect.DEFAULT_AMPLITUDE));
					}else{
						//deprecated in API 26
						v.vibrate(500);
					}
				}

				String logs = "";

				// Lines are joined under the context's log lock, so the list is read once as a whole
				// for the report while the log function waits.
				synchronized (((ANRWatchDogContextType)freContext).lock) {
					for (String line : ((ANRWatchDogContextType)freContext).logs) {
						logs = logs.concat(line + "\n");
					}
				}

				// The separator keeps the buffered log lines apart from the ANR stack trace in the
				// posted body.
				logs = logs.concat("-----------------------------------\n\n" + stackTrace);

				// Sends to whatever url FunctionSetUrl stored last; if it was never set, the url
				// field's default is passed.
				Queries.sendLogs(((ANRWatchDogContextType)freContext).url, logs);
			}
		});

		((ANRWatchDogContextType)freContext).anrWatchDog.start();
		return null;
	}
}
