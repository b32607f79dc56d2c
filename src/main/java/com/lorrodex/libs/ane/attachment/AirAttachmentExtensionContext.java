/*
 * A context whose getFunctions returns a new, empty map on each call and whose dispose does
 * nothing.
 */
package com.lorrodex.libs.ane.attachment;

import com.adobe.fre.FREContext;
import com.adobe.fre.FREFunction;

import java.util.HashMap;
import java.util.Map;

public class AirAttachmentExtensionContext extends FREContext {

	@Override
	public void dispose() { }

	@Override
	public Map<String, FREFunction> getFunctions() {
		return new HashMap<String, FREFunction>();
	}
}
