/*
 * Returns the navigation bar height to the caller as an FREObject int, looked up by name among the
 * platform's own dimension resources. On any exception it logs through Utils.log and returns null.
 */
package com.lorrodex.libs.ane.custom.functions;

import android.content.res.Resources;

import com.adobe.fre.FREContext;
import com.adobe.fre.FREFunction;
import com.adobe.fre.FREObject;
import com.lorrodex.libs.ane.custom.Utils;

public class FunctionGetNavigationBarHeight implements FREFunction {

	@Override
	public FREObject call(FREContext context, FREObject[] args) {
		FREObject info = null;
		try {
			// Height in pixels of the system's navigation bar; 0 where the system has none.
			Resources resources = context.getActivity().getResources();
			// getIdentifier gives 0 when no such resource exists, and the next line checks for
			// that.
			int resourceId = resources.getIdentifier("navigation_bar_height", "dimen", "android");
			int height = resourceId > 0 ? resources.getDimensionPixelSize(resourceId) : 0;
			info = FREObject.newObject(height);
		} catch (Exception erro) {
			Utils.log("FunctionGetNavigationBarHeight ERROR " + erro.getMessage());
		}
		return info;
	}
}
