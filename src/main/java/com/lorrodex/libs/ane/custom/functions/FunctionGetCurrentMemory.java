/*
 * Returns the device's per-application memory class from ActivityManager as an int; if reaching
 * the activity or the service fails, the error is logged and null is returned to the caller.
 */
package com.lorrodex.libs.ane.custom.functions;

import android.app.ActivityManager;
import android.content.Context;

import com.adobe.fre.FREContext;
import com.adobe.fre.FREFunction;
import com.adobe.fre.FREObject;
import com.lorrodex.libs.ane.custom.Utils;

public class FunctionGetCurrentMemory implements FREFunction {

	@Override
	public FREObject call(FREContext context, FREObject[] args) {
		FREObject info = null;
		try {
			ActivityManager am = (ActivityManager) context.getActivity().getSystemService(Context.ACTIVITY_SERVICE);
			int currentMemory = am.getMemoryClass();
			info = FREObject.newObject(currentMemory);
		} catch (Exception erro) {
			Utils.log("FunctionGetCurrentMemory ERROR " + erro.getMessage());
		}
		return info;
	}
}
