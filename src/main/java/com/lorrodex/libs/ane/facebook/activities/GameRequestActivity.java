/*
 * Transparent activity that shows a game request dialog for the static content field, assigned by
 * the caller before starting it, and returns the result as a JSON status through
 * Utils.dispatchEvent to the callback given in the intent extras.
 */
package com.lorrodex.libs.ane.facebook.activities;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.Window;

import com.facebook.CallbackManager;
import com.facebook.FacebookCallback;
import com.facebook.FacebookException;
import com.facebook.share.model.GameRequestContent;
import com.facebook.share.widget.GameRequestDialog;
import com.lorrodex.libs.ane.facebook.EventUtils;
import com.lorrodex.libs.ane.facebook.R;
import com.lorrodex.libs.ane.facebook.Utils;

public class GameRequestActivity extends Activity {

	public static final String EXTRA_CALLBACK = "callback";
	public static GameRequestContent content = null;

	private String callback;
	private CallbackManager callbackManager;
	private GameRequestDialog dialog;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		setTheme(R.style.Theme_Transparent);
		super.onCreate(savedInstanceState);

		// An uninitialized SDK ends the activity before any window feature or layout is set, and
		// no event reaches the callback.
		if (!Utils.checkInitialized()) {
			finish();
			return;
		}
		// Must come before setContentView, because Android rejects feature requests once content
		// has been added.
		requestWindowFeature(Window.FEATURE_LEFT_ICON);
		setContentView(R.layout.com_lorrodex_libs_ane_facebook_empty_layout);

		Bundle extras = getIntent().getExtras();
		callback = extras.getString(EXTRA_CALLBACK, null);

		callbackManager = CallbackManager.Factory.create();
		dialog = new GameRequestDialog(this);
		dialog.registerCallback(callbackManager, new FacebookCallback<GameRequestDialog.Result>() {
			@Override
			public void onSuccess(GameRequestDialog.Result result) {
				Utils.log("Request Success");
				// finish only schedules the close, so the dispatch below still runs; the same
				// order holds for cancel and error.
				finish();
				Utils.dispatchEvent(callback, EventUtils.makeJsonStatus("ok").toString());
			}

			@Override
			public void onCancel() {
				Utils.log("Request Canceled");
				finish();
				Utils.dispatchEvent(callback, EventUtils.makeJsonStatus("canceled").toString());
			}

			@Override
			public void onError(FacebookException e) {
				Utils.log("Request Error");
				finish();
				Utils.dispatchEvent(callback, EventUtils.makeJsonStatus("error", e.getMessage()).toString());
			}
		});
		// If the dialog can't show this content, the caller receives an error status with a fixed
		// message instead of the dialog.
		if (dialog.canShow(content)) {
			dialog.show(content);
		} else {
			finish();
			Utils.dispatchEvent(callback, EventUtils.makeJsonStatus("error", "Dialog can't show").toString());
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Forwarding the result lets the callback manager route it to the dialog's registered
		// callback.
		callbackManager.onActivityResult(requestCode, resultCode, data);
	}

}
