/*
 * Shares the link from the href extra through a share dialog, in web mode when the extension is
 * web-only, and sends a JSON status to the named callback. A static reference tracks the current
 * share activity. Each new instance finishes the previous one, and finish does the same for any
 * other instance.
 */
package com.lorrodex.libs.ane.facebook.activities;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.Window;

import com.facebook.CallbackManager;
import com.facebook.FacebookCallback;
import com.facebook.FacebookException;
import com.facebook.share.Sharer;
import com.facebook.share.model.ShareLinkContent;
import com.facebook.share.widget.ShareDialog;
import com.lorrodex.libs.ane.facebook.AirFacebookExtension;
import com.lorrodex.libs.ane.facebook.EventUtils;
import com.lorrodex.libs.ane.facebook.R;
import com.lorrodex.libs.ane.facebook.Utils;

import org.json.JSONObject;

public class ShareActivity extends Activity {

	public static final String EXTRA_CALLBACK = "callback";
	public static final String EXTRA_HREF = "href";

	/**
	 * Holds the latest share activity; onDestroy clears it only while it still points to that
	 * instance.
	 */
	private static ShareActivity _instance = null;

	private String callback;
	private String _href;
	private CallbackManager callbackManager;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		Utils.log("onCreate");
		setTheme(R.style.Theme_Transparent);
		super.onCreate(savedInstanceState);

		if (!Utils.checkInitialized()) {
			finish();
			return;
		}
		// Runs before _instance is replaced, so the older activity is finished rather than left
		// open.
		finishInstance();
		_instance = this;

		requestWindowFeature(Window.FEATURE_LEFT_ICON);
		setContentView(R.layout.com_lorrodex_libs_ane_facebook_empty_layout);

		Bundle extras = getIntent().getExtras();
		// A missing href becomes an empty string, and a missing callback leaves callback null.
		_href = extras.getString(EXTRA_HREF, "");
		callback = extras.getString(EXTRA_CALLBACK, null);

		callbackManager = CallbackManager.Factory.create();
		ShareDialog shareDialog = new ShareDialog(this);

		shareDialog.registerCallback(callbackManager, new FacebookCallback<Sharer.Result>() {
			@Override
			public void onSuccess(Sharer.Result result) {
				Utils.log("sharedResult Success");
				finish();
				if(!Utils.StringIsNullOrEmpty(callback)) {
					JSONObject resultObject = EventUtils.makeJsonStatus("ok");
					// Only success adds the access token to the status object.
					Utils.AddAccessTokenToJSON(resultObject);
					Utils.dispatchEvent(callback, resultObject.toString());
				}
			}

			@Override
			public void onCancel() {
				Utils.log("shareResult Canceled");
				finish();
				if(!Utils.StringIsNullOrEmpty(callback)) {
					Utils.dispatchEvent(callback, EventUtils.makeJsonStatus("canceled").toString());
				}
			}

			@Override
			public void onError(FacebookException error) {
				Utils.log("shareResult Error");
				Utils.log(error.getMessage());
				finish();
				if(!Utils.StringIsNullOrEmpty(callback)) {
					Utils.dispatchEvent(callback, EventUtils.makeJsonStatus("error", error.getMessage()).toString());
				}
			}
		});
		Utils.log("registerCallback");

		// If link sharing can't be shown, the activity closes and the callback gets an error status.
		if (ShareDialog.canShow(ShareLinkContent.class)) {
			ShareLinkContent linkContent = new ShareLinkContent.Builder().setContentUrl(Uri.parse(_href)).build();
			// Web mode is chosen only when the extension is web-only; otherwise the dialog's
			// default mode is used.
			if (AirFacebookExtension.isWebOnly) {
				shareDialog.show(linkContent, ShareDialog.Mode.WEB);
			} else {
				shareDialog.show(linkContent);
			}
		} else {
			finish();
			if(!Utils.StringIsNullOrEmpty(callback)) {
				Utils.dispatchEvent(callback, EventUtils.makeJsonStatus("error", "Dialog can't show").toString());
			}
		}
	}

	@Override protected void onDestroy() {
		Utils.log("onDestroy");
		// A newer instance may already own _instance, so it is only cleared when it is still this
		// one.
		if (_instance == this) _instance = null;
		super.onDestroy();
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		Utils.log("onActivityResult");
		super.onActivityResult(requestCode, resultCode, data);
		if (callbackManager != null) {
			// Null when onCreate returned early after the SDK check.
			callbackManager.onActivityResult(requestCode, resultCode, data);
		}
	}

	@Override
	public void finish() {
		// Releases any other instance first; this instance's own reference in _instance is cleared
		// in onDestroy.
		finishInstance();
		super.finish();
	}

	// Finishes a previously opened share activity so only one stays alive.
	public void finishInstance() {
		// Activity doesn't override equals, so this compares identity.
		if (_instance != null && !_instance.equals(this)) {
			ShareActivity share = _instance;
			// Because _instance is cleared before share.finish(), that call's own finishInstance
			// finds null and does nothing; when called from onCreate, the caller then sets itself
			// as _instance.
			_instance = null;
			share.finish();
		}
	}

}
