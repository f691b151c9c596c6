// Stand-in for the Facebook SDK: there is no Facebook app or server here.
package com.facebook.share.widget;

import android.app.Activity;
import android.content.Intent;

import com.facebook.CallbackManager;
import com.facebook.FacebookCallback;
import com.facebook.share.Sharer;
import com.facebook.share.model.ShareLinkContent;

/**
 * Starts the share screen for CallbackManager.SHARE_REQUEST_CODE. A RESULT_OK carries the post id
 * in CallbackManager.EXTRA_POST_ID.
 */
public class ShareDialog {
    private final Activity activity;

    public ShareDialog(Activity activity) {
        this.activity = activity;
    }

    public static boolean canShow(Class<?> contentType) {
        // Always true; the SDK checks whether a dialog can present this content type.
        return true;
    }

    public void registerCallback(CallbackManager callbackManager, FacebookCallback<Sharer.Result> callback) {
        callbackManager.register(CallbackManager.SHARE_REQUEST_CODE, callback,
                data -> new Sharer.Result(data == null ? null : data.getStringExtra(CallbackManager.EXTRA_POST_ID)));
    }

    public void show(ShareLinkContent content) {
        activity.startActivityForResult(new Intent("com.facebook.SHARE", content.getContentUrl()),
                CallbackManager.SHARE_REQUEST_CODE);
    }
}
