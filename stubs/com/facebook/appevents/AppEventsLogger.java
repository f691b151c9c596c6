// Stand-in for the Facebook SDK: there is no Facebook app or server here.
package com.facebook.appevents;

import android.content.Context;

/** Logs nothing. */
public class AppEventsLogger {
    private AppEventsLogger() {
    }

    public static void activateApp(Context context) {
    }

    public static void deactivateApp(Context context) {
    }

    public static AppEventsLogger newLogger(Context context) {
        return new AppEventsLogger();
    }

    /**
     * Does nothing; the SDK's logEvent records the event and sends it to Facebook.
     */
    public void logEvent(String eventName) {
    }
}
