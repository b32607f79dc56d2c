/*
 * Native extension entry point: createContext makes a new context and keeps it in the static
 * field, and dispose sets that field back to null.
 */
package com.lorrodex.libs.ane.attachment;

import com.adobe.fre.FREContext;
import com.adobe.fre.FREExtension;

public class AirAttachmentExtension implements FREExtension {

	public static String TAG = "AirAttachment";
	public static Boolean PRINT_LOG = true;	
	
	public static AirAttachmentExtensionContext context;
	
	@Override
	public void initialize() {
	
	}
	
	@Override
	public FREContext createContext(String extId) {
		context = new AirAttachmentExtensionContext();
		return context;
	}

	@Override
	public void dispose() {
		context = null;
	}
}
