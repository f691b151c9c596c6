/*
 * Reports whether this app was first installed at least minInstallAge milliseconds ago; with the
 * default of 0 that holds unless the clock reads earlier than the install time, and a failed
 * lookup also yields true.
 */
package com.obvofen.free.antivirus.utils;

import android.content.Context;
import android.content.pm.PackageInfo;

public class InstallTimeChecker {
    public static long minInstallAge = 0;

    public static boolean isNotNewInstall(Context context) {
        boolean notNew = true;

        try {
            PackageInfo info = context.getPackageManager().getPackageInfo(context.getPackageName(), 0);

            long timeDifference = System.currentTimeMillis() - info.firstInstallTime;
            if (timeDifference < minInstallAge) {
                notNew = false;
            }
        } catch (Exception e) {

        }

        return notNew;
    }
}
