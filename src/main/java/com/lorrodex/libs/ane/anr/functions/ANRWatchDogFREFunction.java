/*
 * Base for the watchdog functions: call does nothing and returns null, and getANRWatchDog casts
 * the context to ANRWatchDogContextType and returns its stored watchdog, logging first when none
 * is stored.
 */
package com.lorrodex.libs.ane.anr.functions;

import com.adobe.fre.FREContext;
import com.adobe.fre.FREFunction;
import com.adobe.fre.FREObject;
import com.github.anrwatchdog.ANRWatchDog;
import com.lorrodex.libs.ane.anr.Utils;
import com.lorrodex.libs.ane.anr.context.ANRWatchDogContextType;

public class ANRWatchDogFREFunction implements FREFunction {

	@Override
	public FREObject call(FREContext freContext, FREObject[] freObjects) {
		return null;
	}

	public ANRWatchDog getANRWatchDog(FREContext freContext) {
		if (((ANRWatchDogContextType)freContext).anrWatchDog == null) {
			Utils.log("anrWatchDog is Null!");
		}
		return ((ANRWatchDogContextType)freContext).anrWatchDog;
	}

}
