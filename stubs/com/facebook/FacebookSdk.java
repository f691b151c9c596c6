// Stand-in for the Facebook SDK: there is no Facebook app or server here.
package com.facebook;

import android.content.Context;

public final class FacebookSdk {
    private FacebookSdk() {
    }

    /**
     * Empty here, whereas the SDK's call initializes the SDK for the app.
     */
    public static void sdkInitialize(Context context) {
    }
}
