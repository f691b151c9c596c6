// Stand-in for the MobileCore ad SDK: no ad is ever ready here.
package com.ironsource.mobilcore;

import android.app.Activity;

public final class MobileCore {
    public enum LOG_TYPE { PRODUCTION }

    public enum AD_UNITS { INTERSTITIAL, STICKEEZ }

    public enum EStickeezPosition { TOP_RIGHT }

    private MobileCore() {
    }

    public static void init(Activity activity, String devHash, LOG_TYPE logType, AD_UNITS... adUnits) {
    }

    /**
     * Always false, as is isInterstitialReady; the SDK reports true once an ad has loaded.
     */
    public static boolean isStickeeReady() {
        return false;
    }

    public static void setStickeezPosition(EStickeezPosition position) {
    }

    public static void showStickee(Activity activity) {
    }

    public static boolean isInterstitialReady() {
        return false;
    }

    public static void showInterstitial(Activity activity, CallbackResponse callback) {
    }
}
