// Stand-in for the Facebook Audience Network SDK: no ad ever loads here.
package com.facebook.ads;

import android.content.Context;

/** Every load ends in "no fill". */
public class InterstitialAd implements Ad {
    private InterstitialAdListener listener;

    public InterstitialAd(Context context, String placementId) {
    }

    public void setAdListener(InterstitialAdListener listener) {
        this.listener = listener;
    }

    public void loadAd() {
        // Reports NO_FILL at once, within the call; the SDK fetches an ad asynchronously.
        if (listener != null)
            listener.onError(this, AdError.NO_FILL);
    }

    public void show() {
    }

    public void destroy() {
        listener = null;
    }
}
