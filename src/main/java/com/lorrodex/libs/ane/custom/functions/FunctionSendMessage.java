/*
 * Opens the system chooser to share the first argument as plain text, and always returns null.
 */
package com.lorrodex.libs.ane.custom.functions;

import android.content.Intent;

import com.adobe.fre.FREContext;
import com.adobe.fre.FREFunction;
import com.adobe.fre.FREObject;
import com.lorrodex.libs.ane.custom.Utils;

public class FunctionSendMessage implements FREFunction {

	@Override
	public FREObject call(FREContext context, FREObject[] args) {
		try {
			// Offers the text to other apps through the system chooser.
			Intent send = new Intent(Intent.ACTION_SEND);
			send.setType("text/plain");
			send.putExtra(Intent.EXTRA_TEXT, args[0].getAsString());
			// With a null title the chooser shows the system's default heading. A missing argument
			// ends in the catch and is only logged.
			context.getActivity().startActivity(Intent.createChooser(send, null));
		} catch (Exception erro) {
			Utils.log("FunctionSendMessage ERROR " + erro.getMessage());
		}
		return null;
	}
}
