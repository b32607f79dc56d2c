/*
 * Takes the first argument as a string and passes it to the context's log method; at least one
 * argument is required, and the call returns null.
 */
package com.lorrodex.libs.ane.anr.functions;

import com.adobe.fre.FREContext;
import com.adobe.fre.FREObject;
import com.lorrodex.libs.ane.anr.Utils;
import com.lorrodex.libs.ane.anr.context.ANRWatchDogContextType;

public class FunctionLog extends ANRWatchDogFREFunction {

	@Override
	public FREObject call(FREContext freContext, FREObject[] freObjects) {
		String line = Utils.FREObjectToString(freObjects[0]);
		((ANRWatchDogContextType)freContext).log(line);
		return null;
	}
}
