// Stand-in for the Facebook SDK's login: a login starts the SDK's activity for a result; an OK
// result makes a new current access token with the asked permissions, a canceled one cancels.
package com.facebook.login;

import android.app.Activity;
import android.content.Intent;

import com.facebook.AccessToken;
import com.facebook.CallbackManager;
import com.facebook.FacebookCallback;

import java.util.Collection;
import java.util.HashSet;
import java.util.Set;
import java.util.UUID;

public class LoginManager {
    public static final int REQUEST_CODE = 1;

    private static final LoginManager instance = new LoginManager();

    private LoginBehavior loginBehavior;
    private Set<String> askedPermissions = new HashSet<>();

    public static LoginManager getInstance() {
        return instance;
    }

    /**
     * The behaviour is kept, but no login reads it, so every login starts the same activity.
     */
    public void setLoginBehavior(LoginBehavior loginBehavior) {
        this.loginBehavior = loginBehavior;
    }

    public void registerCallback(CallbackManager callbackManager, final FacebookCallback<LoginResult> callback) {
        callbackManager.registerCallback(REQUEST_CODE, (resultCode, data) -> {
            if (resultCode == Activity.RESULT_OK) {
                String token = UUID.randomUUID().toString();
                // An OK result gets a random token, a user id made from its hash, and every asked
                // permission as granted. The SDK takes these from the server's answer.
                AccessToken accessToken = new AccessToken(token, String.valueOf(token.hashCode() & 0x7fffffff), askedPermissions);
                AccessToken.setCurrentAccessToken(accessToken);
                callback.onSuccess(new LoginResult(accessToken));
            } else {
                callback.onCancel();
            }
        });
    }

    public void logInWithReadPermissions(Activity activity, Collection<String> permissions) {
        logIn(activity, permissions);
    }

    public void logInWithPublishPermissions(Activity activity, Collection<String> permissions) {
        logIn(activity, permissions);
    }

    private void logIn(Activity activity, Collection<String> permissions) {
        askedPermissions = new HashSet<>(permissions);
        activity.startActivityForResult(new Intent().setClassName(activity, "com.facebook.FacebookActivity")
                .putExtra("permissions", permissions.toArray(new String[0])), REQUEST_CODE);
    }
}
