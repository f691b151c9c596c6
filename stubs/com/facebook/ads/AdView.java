// Stand-in for the Facebook Audience Network SDK: no ad ever loads here.
package com.facebook.ads;

import android.content.Context;
import android.widget.FrameLayout;

/** A banner that stays empty. */
public class AdView extends FrameLayout {
    public AdView(Context context, String placementId, AdSize adSize) {
        super(context);
    }

    /**
     * Does nothing; the SDK's loadAd requests a banner and shows it.
     */
    public void loadAd() {
    }

    public void destroy() {
    }
}
