/*
 * Inspects another installed package through PackageManager with two independent static checks:
 * one matches activity class names against ad-library package prefixes, the other looks for a set
 * of three requested permissions. Both swallow every exception, so a failed lookup yields null or
 * false.
 */
package com.obvofen.free.antivirus.utils;

import android.content.Context;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;

import java.util.ArrayList;
import java.util.Arrays;

public class AdSdkDetector {

    /**
     * Index i here pairs with index i in AD_NAMES, so both arrays must keep the same length and
     * order.
     */
    public static String[] AD_PACKAGES = {"com.startapp.android", "com.vungle.publisher", "com.tapjoy"};
    public static String[] AD_NAMES = {"Ads.StartApp", "Ads.Vungle", "Ads.TapJoy"};

    // Returns the name of the first known ad SDK found among the package's activities, or null
    public static String getAdSdkName(Context context, String apkPath) {

        String adSdkName = null;
        try {
            PackageManager packageManager = context.getPackageManager();
            PackageInfo packageInfo = packageManager.getPackageInfo(apkPath, PackageManager.GET_ACTIVITIES);
            ActivityInfo[] activityInfos = packageInfo.activities;

            // The first activity whose name contains any prefix, anywhere in it, decides; a match
            // on the second prefix returns AD_NAMES[1]. A package without activities has a null
            // array, and the resulting exception gives null.
            for(ActivityInfo activityInfo : activityInfos) {

                for(int i = 0; i < AD_PACKAGES.length; i++) {
                    if(activityInfo.name.contains(AD_PACKAGES[i])) {
                        adSdkName = AD_NAMES[i];
                        return adSdkName;
                    }
                }
            }


        } catch (Exception e) {
        }

        return adSdkName;
    }

    /**
     * True only when GET_ACCOUNTS, INTERNET and RECORD_AUDIO are all requested; any two alone give
     * false.
     */
    public static boolean hasRiskyPermissions(Context context, String packagePath) {
        boolean result = false;
        try {
            PackageManager packageManager = context.getPackageManager();
            PackageInfo packageInfo = packageManager.getPackageInfo(packagePath, PackageManager.GET_PERMISSIONS);
            String permissions[] = packageInfo.requestedPermissions;
            ArrayList<String> arrayList = new ArrayList(Arrays.asList(permissions));

            boolean hasAccessAccount = arrayList.contains("android.permission.GET_ACCOUNTS");
            boolean hasInternet = arrayList.contains("android.permission.INTERNET");
            boolean hasRecordMicro = arrayList.contains("android.permission.RECORD_AUDIO");

            if (hasAccessAccount && hasInternet && hasRecordMicro)
                result = true;

        } catch (Exception e) {
        }
        return result;

    }
}
