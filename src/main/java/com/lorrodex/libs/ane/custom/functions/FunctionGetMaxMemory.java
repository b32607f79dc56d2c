/*
 * Returns the JVM's maximum heap size in bytes from Runtime.maxMemory; any exception while
 * wrapping it is logged and the call returns null.
 */
package com.lorrodex.libs.ane.custom.functions;

import com.adobe.fre.FREContext;
import com.adobe.fre.FREFunction;
import com.adobe.fre.FREObject;
import com.lorrodex.libs.ane.custom.Utils;

public class FunctionGetMaxMemory implements FREFunction {

	@Override
	public FREObject call(FREContext context, FREObject[] args) {
		FREObject info = null;
		try {
			Runtime rt = Runtime.getRuntime();
			long maxMemory = rt.maxMemory();
			info = FREObject.newObject(maxMemory);
		} catch (Exception erro) {
			Utils.log("FunctionGetCurrentMemory ERROR " + erro.getMessage());
		}
		return info;
	}
}
