/*
 * Static helpers that keep no state. getDatabaseDir and prepareDatabase put a bundled asset into
 * the app's databases folder once. isPackageInstalled asks the PackageManager whether a package
 * exists. openStorePage and openMoreApps each build a market: link and an http fallback and pass
 * both to open.
 */
package com.obvofen.free.antivirus.utils;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * Database files and store links. Intents carry FLAG_ACTIVITY_NEW_TASK, since callers pass the
 * application context.
 */
public class AppUtils {

    public static String getDatabaseDir(Context context) {
        return new File(context.getApplicationInfo().dataDir, "databases").getPath();
    }

    /** Copies assets/name to the database folder unless the file is already there. */
    public static void prepareDatabase(Context context, String name) throws IOException {
        File file = new File(getDatabaseDir(context), name);
        // An existing file is never overwritten, so a newer asset of the same name is not copied
        // over it.
        if (file.exists())
            return;
        // The databases folder may not exist yet on a fresh install; if it still cannot be
        // created, FileOutputStream throws and the IOException reaches the caller.
        file.getParentFile().mkdirs();
        try (InputStream in = context.getAssets().open(name); OutputStream out = new FileOutputStream(file)) {
            byte[] buffer = new byte[8192];
            int n;
            // read returns -1 at end of stream, which ends the loop; try-with-resources closes
            // both streams even when a read or write throws.
            while ((n = in.read(buffer)) > 0)
                out.write(buffer, 0, n);
        }
    }

    public static boolean isPackageInstalled(Context context, String packageName) {
        try {
            context.getPackageManager().getPackageInfo(packageName, 0);
            return true;
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }

    public static void openStorePage(Context context, String packageName) {
        open(context, "market://details?id=" + packageName, "http://play.google.com/store/apps/details?id=" + packageName);
    }

    public static void openMoreApps(Context context, String publisher) {
        // The publisher is appended as given, with no URL encoding.
        open(context, "market://search?q=pub:" + publisher, "http://play.google.com/store/search?q=pub:" + publisher);
    }

    // Opens the store link, or the web link when no store app takes it.
    private static void open(Context context, String marketUri, String webUri) {
        try {
            context.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(marketUri)).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
        } catch (ActivityNotFoundException e) {
            // This second call is outside the try, so if nothing handles the web link either,
            // ActivityNotFoundException reaches the caller.
            context.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(webUri)).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
        }
    }
}
