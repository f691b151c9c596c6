/*
 * Application subclass whose onCreate calls init, which fills the three static Typefaces once from
 * system font families. It also owns two mutable collections that live as long as the process and
 * are handed out by reference. PackageScanTask replaces the contents of getDetectedApps() before
 * it opens its result screen.
 */
package com.obvofen.free.antivirus.utils;

import android.app.Application;
import android.content.Context;
import android.graphics.Typeface;

import com.obvofen.pro.model.DetectedApp;

import java.util.ArrayList;
import java.util.Stack;

/**
 * Holds the app fonts, the packages handled by the install observers and the finds of the last scan.
 */
public class PaddyApplication extends Application {
    /** The one preferences file for ACTIVATE_PRO, TIME_REGISTER and the contact info. */
    public static final String PREFERENCES_NAME = "PaddyProfile";
    public static final String CONTACT_INFO_KEY = "CONTACT_INFO";

    /**
     * Null until init runs; init tests only FONT_REGULAR, since all three are set together.
     */
    public static Typeface FONT_REGULAR, FONT_BOLD, FONT_LIGHT;

    /**
     * The getters return these same instances, so callers change the shared state directly.
     */
    private final Stack<String> handledPackages = new Stack<String>();
    private final ArrayList<DetectedApp> detectedApps = new ArrayList<DetectedApp>();

    /** Loads the fonts once; later calls do nothing. */
    public static void init(Context context) {
        if (FONT_REGULAR != null)
            return;
        FONT_REGULAR = Typeface.create("sans-serif", Typeface.NORMAL);
        FONT_BOLD = Typeface.create("sans-serif", Typeface.BOLD);
        FONT_LIGHT = Typeface.create("sans-serif-light", Typeface.NORMAL);
    }

    @Override
    public void onCreate() {
        super.onCreate();
        init(this);
    }

    public Stack<String> getHandledPackages() {
        return handledPackages;
    }

    public ArrayList<DetectedApp> getDetectedApps() {
        return detectedApps;
    }
}
