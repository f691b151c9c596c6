// Stand-in for the Google Mobile Ads SDK: no ad ever loads here.
package com.google.android.gms.ads;

import android.content.Context;
import android.widget.FrameLayout;

/** A banner that stays empty. */
public class AdView extends FrameLayout {
    public AdView(Context context) {
        super(context);
    }

    public void setAdSize(AdSize adSize) {
    }

    public void setAdUnitId(String adUnitId) {
    }

    /**
     * Does nothing; the SDK fetches a banner into the view.
     */
    public void loadAd(AdRequest request) {
    }
}
