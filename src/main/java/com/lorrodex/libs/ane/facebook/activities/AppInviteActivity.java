/*
 * Transparent activity that shows a game request dialog for the static content field, which must
 * be assigned before launch, and reports the outcome as a JSON status event to the callback named
 * in the intent extras. onActivityResult forwards results to the callback manager, which invokes
 * the registered callback. Each outcome finishes the activity and then dispatches "ok", "canceled"
 * or "error".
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

public class AppInviteActivity extends Activity {

	public static final String EXTRA_CALLBACK = "callback";
	public static GameRequestContent content = null;

	private String callback;
	private CallbackManager callbackManager;
	private GameRequestDialog dialog;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		setTheme(R.style.Theme_Transparent);
		super.onCreate(savedInstanceState);
		// Window features must be requested before setContentView, which is why this precedes the
		// layout.
		requestWindowFeature(Window.FEATURE_LEFT_ICON);

		// When the SDK check fails, the activity closes without dispatching anything to the
		// callback.
		if (!Utils.checkInitialized()) {
			finish();
			return;
		}
		setContentView(R.layout.com_lorrodex_libs_ane_facebook_empty_layout);

		Bundle extras = getIntent().getExtras();
		// The intent must carry extras; a missing callback key leaves callback null.
		callback = extras.getString(EXTRA_CALLBACK, null);

		callbackManager = CallbackManager.Factory.create();
		dialog = new GameRequestDialog(this);
		dialog.registerCallback(callbackManager, new FacebookCallback<GameRequestDialog.Result>() {
			@Override
			public void onSuccess(GameRequestDialog.Result result) {
				Utils.log("Invite Success");
				finish();
				Utils.dispatchEvent(callback, EventUtils.makeJsonStatus("ok").toString());
			}

			@Override public void onCancel() {
				Utils.log("Invite Canceled");
				finish();
				Utils.dispatchEvent(callback, EventUtils.makeJsonStatus("canceled").toString());
			}

			@Override public void onError(FacebookException e) {
				Utils.log("Invite Error");
				finish();
				Utils.dispatchEvent(callback, EventUtils.makeJsonStatus("error", e.getMessage()).toString());
			}
		});
		if (dialog.canShow(content)) {
			dialog.show(content);
		} else {
			finish();
			// Uses the same error shape as onError, with a fixed message.
			Utils.dispatchEvent(callback, EventUtils.makeJsonStatus("error", "Dialog can't show").toString());
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		callbackManager.onActivityResult(requestCode, resultCode, data);
	}

}
