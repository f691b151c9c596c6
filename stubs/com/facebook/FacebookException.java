// Stand-in for the Facebook SDK: there is no Facebook app or server here.
package com.facebook;

public class FacebookException extends RuntimeException {
    /**
     * Only the message constructor; the SDK class also accepts a cause.
     */
    public FacebookException(String message) {
        super(message);
    }
}
