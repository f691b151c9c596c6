// Stand-in for the Facebook SDK: there is no Facebook app or server here.
package com.facebook.login;

import android.app.Activity;
import android.content.Intent;

import com.facebook.AccessToken;
import com.facebook.CallbackManager;
import com.facebook.FacebookCallback;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

/**
 * Starts the login screen for CallbackManager.LOGIN_REQUEST_CODE. A RESULT_OK grants the asked
 * permissions.
 */
public class LoginManager {
    private static final LoginManager INSTANCE = new LoginManager();
    private List<String> askedPermissions = new ArrayList<>();

    private LoginManager() {
    }

    public static LoginManager getInstance() {
        return INSTANCE;
    }

    public void logInWithReadPermissions(Activity activity, Collection<String> permissions) {
        askedPermissions = new ArrayList<>(permissions);
        activity.startActivityForResult(new Intent("com.facebook.LOGIN"), CallbackManager.LOGIN_REQUEST_CODE);
    }

    public void registerCallback(CallbackManager callbackManager, FacebookCallback<LoginResult> callback) {
        callbackManager.register(CallbackManager.LOGIN_REQUEST_CODE, callback, data -> {
            // Grants every asked permission; with the SDK, the token holds only the permissions
            // the user accepted.
            AccessToken.setCurrentAccessToken(new AccessToken(askedPermissions));
            return new LoginResult();
        });
    }
}
