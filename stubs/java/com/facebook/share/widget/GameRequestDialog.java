// Stand-in for the Facebook SDK's game request dialog.
package com.facebook.share.widget;

import android.app.Activity;

import com.facebook.internal.FacebookDialogBase;
import com.facebook.share.model.GameRequestContent;

public class GameRequestDialog extends FacebookDialogBase<GameRequestContent, GameRequestDialog.Result> {
    public static final int REQUEST_CODE = 3;

    /**
     * Empty here; the SDK's result gives the request id.
     */
    public static class Result {
    }

    public GameRequestDialog(Activity activity) {
        super(activity, REQUEST_CODE, Result::new);
    }
}
