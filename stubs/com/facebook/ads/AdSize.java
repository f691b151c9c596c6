// Stand-in for the Facebook Audience Network SDK: no ad ever loads here.
package com.facebook.ads;

public final class AdSize {
    public static final AdSize BANNER_320_50 = new AdSize();

    private AdSize() {
    }
}
