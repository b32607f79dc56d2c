// Stand-in for the Facebook SDK's share dialog.
package com.facebook.share.widget;

import android.app.Activity;

import com.facebook.internal.FacebookDialogBase;
import com.facebook.share.Sharer;
import com.facebook.share.model.ShareLinkContent;

public class ShareDialog extends FacebookDialogBase<ShareLinkContent, Sharer.Result> {
    public static final int REQUEST_CODE = 2;

    public enum Mode {
        WEB
    }

    public ShareDialog(Activity activity) {
        super(activity, REQUEST_CODE, Sharer.Result::new);
    }

    public static boolean canShow(Class<?> contentType) {
        return contentType == ShareLinkContent.class;
    }

    /**
     * The mode is ignored, and every show starts the same activity.
     */
    public void show(ShareLinkContent content, Mode mode) {
        show(content);
    }
}
