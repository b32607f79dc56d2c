/*
 * Runs Facebook login from a transparent activity, taking the permissions, login type, callback
 * name and whether to run the shared NextRunnable from the intent extras. Login only starts when
 * the extension context is set, Utils.checkInitialized passes and FacebookSdk is initialized. The
 * outcome goes to the callback as a JSON status, with the access token added on success, and the
 * same status word is handed to NextRunnable when requested. onActivityResult feeds the login
 * result back through the callback manager, which triggers these handlers.
 */
package com.lorrodex.libs.ane.facebook.activities;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.Window;

import com.facebook.CallbackManager;
import com.facebook.FacebookCallback;
import com.facebook.FacebookException;
import com.facebook.FacebookSdk;
import com.facebook.Profile;
import com.facebook.login.LoginBehavior;
import com.facebook.login.LoginManager;
import com.facebook.login.LoginResult;
import com.lorrodex.libs.ane.facebook.AirFacebookExtension;
import com.lorrodex.libs.ane.facebook.AirFacebookExtensionContext;
import com.lorrodex.libs.ane.facebook.EventUtils;
import com.lorrodex.libs.ane.facebook.R;
import com.lorrodex.libs.ane.facebook.Utils;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.json.JSONObject;

public class LoginActivity extends Activity {

	public static final String EXTRA_PERMISSIONS = "permissions";
	public static final String EXTRA_CALLBACK = "callback";
	public static final String EXTRA_TYPE = "type";
	public static final String EXTRA_REAUTHORIZE = "reauthorize";
	public static final String EXTRA_NEED_NEXT_RUNNABLE = "runnable";

	public static final String TYPE_READ = "read";
	public static final String TYPE_PUBLISH = "publish";

	/**
	 * Static and shared by every launch, so the caller must assign it before starting the
	 * activity; it is not cleared after running.
	 */
	public static LoginCallbackRunnable NextRunnable = null;

	private AirFacebookExtensionContext _context = null;
	private List<String> _permissions = null;
	private String _type;
	private boolean _reauthorize = false;
	private boolean _needNextRunnable = false;
	private Handler delayHandler;
	private String callback ;

	private CallbackManager callbackManager;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		setTheme(R.style.Theme_Transparent);
		super.onCreate(savedInstanceState);
		// Without the extension's context, the activity closes at once and no callback is sent.
		_context = AirFacebookExtension.context;
		if (_context == null) {
			Utils.log("Extension context is null");
			finish();
			return;
		}

		if (!Utils.checkInitialized()) {
			finish();
			return;
		}
		requestWindowFeature(Window.FEATURE_LEFT_ICON);
		setContentView(R.layout.com_lorrodex_libs_ane_facebook_empty_layout);

		Bundle extras = getIntent().getExtras();
		// The permissions extra is required; it is copied into a mutable list for the login call.
		_permissions = new ArrayList<String>(Arrays.asList(extras.getStringArray(EXTRA_PERMISSIONS)));
		// A missing type defaults to read permissions.
		_type = extras.getString(EXTRA_TYPE, TYPE_READ);
		_needNextRunnable = extras.getBoolean(EXTRA_NEED_NEXT_RUNNABLE, false);
		_reauthorize = extras.getBoolean(EXTRA_REAUTHORIZE, false);
		callback = extras.getString(EXTRA_CALLBACK, null);

		callbackManager = CallbackManager.Factory.create();

		if (FacebookSdk.isInitialized()) {
			if (AirFacebookExtension.isWebOnly) {
				// LoginManager is a shared singleton, so this behavior stays set for later logins
				// too.
				LoginManager.getInstance().setLoginBehavior(LoginBehavior.WEB_VIEW_ONLY);
			}

			LoginManager.getInstance().registerCallback(callbackManager, new FacebookCallback<LoginResult>() {
				@Override
				public void onSuccess(LoginResult loginResult) {
					Utils.log("loginResult Success");
					// The current profile may still be null here, so it is only logged when
					// present.
					Profile.fetchProfileForCurrentAccessToken();
					Profile me = Profile.getCurrentProfile();
					if ( me != null) {
						Utils.log("me id: " + me.getId());
						Utils.log("me uri: " + me.getLinkUri());
						Utils.log("name: " + me.getName());
					}

					// A null or empty callback skips the event, but NextRunnable still runs.
					if (!Utils.StringIsNullOrEmpty(callback)) {
						JSONObject resultObject = EventUtils.makeJsonStatus("ok");
						Utils.AddAccessTokenToJSON(resultObject);
						Utils.dispatchEvent(callback, resultObject.toString());
					}
					// NextRunnable.run(String) stores the status word, then calls the subclass's
					// run.
					if (_needNextRunnable && NextRunnable != null) {
						NextRunnable.run("ok");
					}
					// On success the activity finishes after dispatching, whereas cancel and error
					// finish first.
					finish();
				}

				@Override
				public void onCancel() {
					Utils.log("loginResult Canceled");
					finish();
					if (!Utils.StringIsNullOrEmpty(callback)) {
						Utils.dispatchEvent(callback, EventUtils.makeJsonStatus("canceled").toString());
					}
					if (_needNextRunnable && NextRunnable != null) {
						NextRunnable.run("canceled");
					}
				}

				@Override
				public void onError(FacebookException exception) {
					Utils.log("loginResult Error");
					Utils.log(exception.getMessage());
					finish();
					if (!Utils.StringIsNullOrEmpty(callback)) {
						Utils.dispatchEvent(callback, EventUtils.makeJsonStatus("error", exception.getMessage()).toString());
					}
					if (_needNextRunnable && NextRunnable != null) {
						NextRunnable.run("error");
					}
				}
			});
			Utils.log("registerCallback");

			// A type other than read or publish starts no login.
			if(_type.compareTo(TYPE_READ) == 0) {
				LoginManager.getInstance().logInWithReadPermissions(this, _permissions);
			} else if (_type.compareTo(TYPE_PUBLISH) == 0) {
				LoginManager.getInstance().logInWithPublishPermissions(this, _permissions);
			}
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// callbackManager stays null when onCreate returned early, hence the check.
		if (callbackManager != null) {
			callbackManager.onActivityResult(requestCode, resultCode, data);
		}

	}

}
