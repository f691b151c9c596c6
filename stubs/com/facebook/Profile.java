// Stand-in for the Facebook SDK: there is no Facebook app or server here.
package com.facebook;

/** No profile is ever fetched. */
public final class Profile {
    private Profile() {
    }

    /**
     * Always null; the SDK returns the logged-in user's profile once loaded.
     */
    public static Profile getCurrentProfile() {
        return null;
    }
}
