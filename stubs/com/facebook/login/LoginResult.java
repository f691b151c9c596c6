// Stand-in for the Facebook SDK: there is no Facebook app or server here.
package com.facebook.login;

/** Passed to onSuccess of a login; the new token is AccessToken.getCurrentAccessToken(). */
public class LoginResult {
}
