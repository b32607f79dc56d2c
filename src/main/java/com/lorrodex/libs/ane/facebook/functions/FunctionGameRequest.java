/*
 * Builds game request content from the first argument and hands it to one of two activities
 * through that activity's static content field. The second argument goes into the intent as the
 * callback name. The flag fixed at construction picks the activity. Any exception, such as a
 * missing argument, is logged, no activity starts, and the call returns null.
 */
package com.lorrodex.libs.ane.facebook.functions;

import android.app.Activity;
import android.content.Intent;

import com.adobe.fre.FREContext;
import com.adobe.fre.FREFunction;
import com.adobe.fre.FREObject;
import com.facebook.share.model.GameRequestContent;
import com.lorrodex.libs.ane.facebook.Utils;
import com.lorrodex.libs.ane.facebook.activities.AppInviteActivity;
import com.lorrodex.libs.ane.facebook.activities.GameRequestActivity;

/**
 * Expects the request's message and a callback name; serves both the game request and the app
 * invite, which differ only in the activity that shows them.
 */
public class FunctionGameRequest implements FREFunction {

	private final boolean appInvite;

	public FunctionGameRequest(boolean appInvite) {
		this.appInvite = appInvite;
	}

	@Override
	public FREObject call(FREContext freContext, FREObject[] freObjects) {
		try {
			// Only the message is set on the content; the builder is given nothing else.
			GameRequestContent content = new GameRequestContent.Builder().setMessage(freObjects[0].getAsString()).build();
			Activity activity = freContext.getActivity();
			Intent intent;
			if (appInvite) {
				// The static field is set before startActivity, so the content is already in place
				// when the activity starts.
				AppInviteActivity.content = content;
				intent = new Intent(activity, AppInviteActivity.class);
			} else {
				GameRequestActivity.content = content;
				intent = new Intent(activity, GameRequestActivity.class);
			}
			// Both branches store the callback under GameRequestActivity's key.
			intent.putExtra(GameRequestActivity.EXTRA_CALLBACK, freObjects[1].getAsString());
			activity.startActivity(intent);
		} catch (Exception e) {
			Utils.log("FunctionGameRequest ERROR " + e.getMessage());
		}
		return null;
	}
}
