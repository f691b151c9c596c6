// Stand-in for the Facebook SDK: there is no Facebook app or server here.
package com.facebook;

import android.app.Activity;
import android.content.Intent;

import java.util.HashMap;
import java.util.Map;

/**
 * Hands the result of the Facebook screen to the callback registered for its request code:
 * RESULT_OK calls onSuccess, RESULT_CANCELED onCancel.
 */
public class CallbackManager {
    /** Request code of the login screen. */
    public static final int LOGIN_REQUEST_CODE = 0xFB01;
    /** Request code of the share screen. */
    public static final int SHARE_REQUEST_CODE = 0xFB02;
    /** String extra of the share result holding the post id. */
    public static final String EXTRA_POST_ID = "com.facebook.share.POST_ID";

    /** Makes the onSuccess value from the data of a RESULT_OK. */
    public interface Success<R> {
        R from(Intent data);
    }

    private final Map<Integer, Registration<?>> registrations = new HashMap<>();

    private CallbackManager() {
    }

    /**
     * The SDK has no such method; callbacks there register through LoginManager or ShareDialog.
     */
    public <R> void register(int requestCode, FacebookCallback<R> callback, Success<R> success) {
        registrations.put(requestCode, new Registration<>(callback, success));
    }

    public boolean onActivityResult(int requestCode, int resultCode, Intent data) {
        Registration<?> registration = registrations.get(requestCode);
        if (registration == null)
            return false;
        registration.deliver(resultCode, data);
        return true;
    }

    private static class Registration<R> {
        final FacebookCallback<R> callback;
        final Success<R> success;

        Registration(FacebookCallback<R> callback, Success<R> success) {
            this.callback = callback;
            this.success = success;
        }

        /**
         * Other result codes are dropped and onError is never called, unlike the SDK, which
         * reports failures through onError.
         */
        void deliver(int resultCode, Intent data) {
            if (resultCode == Activity.RESULT_OK)
                callback.onSuccess(success.from(data));
            else if (resultCode == Activity.RESULT_CANCELED)
                callback.onCancel();
        }
    }

    public static class Factory {
        public static CallbackManager create() {
            return new CallbackManager();
        }
    }
}
