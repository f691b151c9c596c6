// Stand-in for the Facebook SDK: there is no Facebook app or server here.
package com.facebook;

import java.util.Collection;
import java.util.HashSet;
import java.util.Set;

/** Set by a successful login; holds the permissions that were granted. */
public final class AccessToken {
    private static AccessToken current;
    private final Set<String> permissions;

    /**
     * Holds only permissions; the SDK's token also holds the token string, user id and expiry.
     */
    public AccessToken(Collection<String> permissions) {
        this.permissions = new HashSet<>(permissions);
    }

    public static AccessToken getCurrentAccessToken() {
        return current;
    }

    public static void setCurrentAccessToken(AccessToken token) {
        current = token;
    }

    public Set<String> getPermissions() {
        return permissions;
    }
}
