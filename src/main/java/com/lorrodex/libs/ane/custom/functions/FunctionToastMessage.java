/*
 * Shows the first argument as a short toast on the context's activity and returns null. Any
 * failure, such as a missing argument, is only logged.
 */
package com.lorrodex.libs.ane.custom.functions;

import android.widget.Toast;

import com.adobe.fre.FREContext;
import com.adobe.fre.FREFunction;
import com.adobe.fre.FREObject;
import com.lorrodex.libs.ane.custom.Utils;

public class FunctionToastMessage implements FREFunction {

	@Override
	public FREObject call(FREContext context, FREObject[] args) {
		try {
			Toast.makeText(context.getActivity(), args[0].getAsString(), Toast.LENGTH_SHORT).show();
		} catch (Exception erro) {
			Utils.log("FunctionToastMessage ERROR " + erro.getMessage());
		}
		return null;
	}
}
