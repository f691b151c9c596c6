/*
 * Record of one scan find, with no setters. Each constructor sets the type and only its own
 * fields, and the getters return null for the rest. Callers must therefore check getType before
 * reading packageName, icon, virusName or filePath.
 */
package com.obvofen.pro.model;

import android.graphics.drawable.Drawable;

/**
 * One find of a scan: an infected app (TYPE_APK) or an infected file (TYPE_FILE).
 */
public class DetectedApp {
    public static final int TYPE_APK = 0;
    public static final int TYPE_FILE = 1;

    private int type;
    private String packageName;
    private String appName;
    private Drawable icon;
    private String virusName;
    private String filePath;

    public DetectedApp(String packageName, String appName, Drawable icon, String virusName) {
        this.type = TYPE_APK;
        this.packageName = packageName;
        this.appName = appName;
        this.icon = icon;
        this.virusName = virusName;
    }

    /**
     * For a file, appName holds the file name, so getAppName gives a display name for both types.
     */
    public DetectedApp(String filePath, String fileName) {
        this.type = TYPE_FILE;
        this.filePath = filePath;
        this.appName = fileName;
    }

    public int getType() {
        return type;
    }

    public String getPackageName() {
        return packageName;
    }

    public String getAppName() {
        return appName;
    }

    public Drawable getIcon() {
        return icon;
    }

    public String getVirusName() {
        return virusName;
    }

    public String getFilePath() {
        return filePath;
    }
}
