// Stand-in for the Google Mobile Ads SDK: no ad ever loads here.
package com.google.android.gms.ads;

import android.content.Context;

/** Never loaded, so show() has nothing to show. */
public class InterstitialAd {
    public InterstitialAd(Context context) {
    }

    public void setAdUnitId(String adUnitId) {
    }

    public void setAdListener(AdListener listener) {
    }

    public void loadAd(AdRequest request) {
    }

    public boolean isLoaded() {
        // Always false, as loadAd here fetches nothing.
        return false;
    }

    public void show() {
    }
}
