/*
 * Stores the first argument as the context's url, which FunctionNew's listener reads only when an
 * ANR fires, so the url must be set before an ANR occurs but not necessarily before the watchdog
 * starts.
 */
package com.lorrodex.libs.ane.anr.functions;

import com.adobe.fre.FREContext;
import com.adobe.fre.FREObject;
import com.lorrodex.libs.ane.anr.Utils;
import com.lorrodex.libs.ane.anr.context.ANRWatchDogContextType;

public class FunctionSetUrl extends ANRWatchDogFREFunction {

	@Override
	public FREObject call(FREContext freContext, FREObject[] freObjects) {
		((ANRWatchDogContextType)freContext).url = Utils.FREObjectToString(freObjects[0]);
		return null;
	}
}
