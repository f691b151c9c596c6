// Stand-in for the Google Mobile Ads SDK: no ad ever loads here.
package com.google.android.gms.ads;

/**
 * Only onAdClosed here; the SDK's AdListener also has onAdLoaded and onAdFailedToLoad.
 */
public abstract class AdListener {
    public void onAdClosed() {
    }
}
