/*
 * Hooks system UI visibility changes on the activity's decor view and forwards each one as an
 * asynchronous status event; the arguments are only counted for the log.
 */
package com.lorrodex.libs.ane.custom.functions;

import android.app.Activity;
import android.view.View;

import com.adobe.fre.FREContext;
import com.adobe.fre.FREFunction;
import com.adobe.fre.FREObject;
import com.lorrodex.libs.ane.custom.AirCustomPM8Extension;
import com.lorrodex.libs.ane.custom.Utils;

public class FunctionInit implements FREFunction {

	public static final String MENU_BAR_VISIBILITY_CHANGE = "MenuBarVisibilityChange";
	
	@Override
	public FREObject call(FREContext context, FREObject[] args) {
		
		final Activity activity = context.getActivity();

		Utils.log("FunctionInit " + args.length +" params");
		
		try {
			View decorView = activity.getWindow().getDecorView();
			// Setting the listener replaces any earlier one, so calling init again doesn't
			// duplicate events.
			decorView.setOnSystemUiVisibilityChangeListener(new View.OnSystemUiVisibilityChangeListener() {
			    
				public void onSystemUiVisibilityChange(int visibility) {
					try{
						// Dispatches through the static AirCustomPM8Extension.context rather than
						// the call's context, with MENU_BAR_VISIBILITY_CHANGE as code and the
						// flags as a decimal string, e.g. 0 becomes "0"; dispatch errors are
						// ignored.
						AirCustomPM8Extension.context.dispatchStatusEventAsync(MENU_BAR_VISIBILITY_CHANGE, String.valueOf(visibility));
					}catch(Exception erro){}
			    }
			});
		} catch (Exception erro) {
			Utils.log("FunctionInit ERROR "+erro.getMessage());
		}

		return null;
	}
}
