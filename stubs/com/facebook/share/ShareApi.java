// Stand-in for the Facebook SDK: there is no Facebook app or server here.
package com.facebook.share;

import com.facebook.FacebookCallback;
import com.facebook.FacebookException;
import com.facebook.share.model.ShareLinkContent;

public final class ShareApi {
    private ShareApi() {
    }

    public static void share(ShareLinkContent content, FacebookCallback<Sharer.Result> callback) {
        // Always fails; the SDK posts the link through the Graph API.
        callback.onError(new FacebookException("No Facebook server to share with"));
    }
}
