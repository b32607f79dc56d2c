// Stand-in for the Facebook SDK's dialogs: a dialog starts the SDK's activity for a result; an OK
// result is a success, a canceled one cancels.
package com.facebook.internal;

import android.app.Activity;
import android.content.Intent;

import com.facebook.CallbackManager;
import com.facebook.FacebookCallback;

import java.util.function.Supplier;

public abstract class FacebookDialogBase<CONTENT, RESULT> {
    private final Activity activity;
    private final int requestCode;
    private final Supplier<RESULT> success;

    protected FacebookDialogBase(Activity activity, int requestCode, Supplier<RESULT> success) {
        this.activity = activity;
        this.requestCode = requestCode;
        this.success = success;
    }

    public void registerCallback(CallbackManager callbackManager, final FacebookCallback<RESULT> callback) {
        callbackManager.registerCallback(requestCode, (resultCode, data) -> {
            if (resultCode == Activity.RESULT_OK) {
                callback.onSuccess(success.get());
            } else {
                callback.onCancel();
            }
        });
    }

    public boolean canShow(CONTENT content) {
        return content != null;
    }

    public void show(CONTENT content) {
        activity.startActivityForResult(new Intent().setClassName(activity, "com.facebook.FacebookActivity"), requestCode);
    }
}
