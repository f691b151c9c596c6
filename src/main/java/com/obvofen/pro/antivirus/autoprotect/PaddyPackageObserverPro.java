/*
 * Handles package broadcasts for the pro tier only. Each package name other than this app's own is
 * processed once: it is pushed onto the shared collection from PaddyApplication, and later
 * broadcasts for a name already there are ignored. Then either the auto-protect service is started
 * or, when auto-protect is switched off, a notification is posted that opens the scan screen.
 */
package com.obvofen.pro.antivirus.autoprotect;

import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.graphics.BitmapFactory;
import android.support.v4.app.NotificationCompat;

import com.obvofen.free.antivirus.R;
import com.obvofen.free.antivirus.utils.PaddyApplication;
import com.obvofen.pro.antivirus.screen.PaddyScanProActivity;
import com.obvofen.pro.antivirus.service.PaddyAutoProtectServicePro;

public class PaddyPackageObserverPro extends BroadcastReceiver {
    /**
     * Stored under EXTRA_SOURCE on the intent the notification launches.
     */
    public static int SOURCE_AUTO_PROTECT = 1;
    public static String EXTRA_SOURCE = "autoprotect";

    @Override
    public void onReceive(Context context, Intent intent) {

        if (intent != null) {
            SharedPreferences sh_PaddyProfile = context.getSharedPreferences(PaddyApplication.PREFERENCES_NAME, Context.MODE_PRIVATE);
            // An absent pro flag reads as false, and then the broadcast is ignored.
            boolean proVer = sh_PaddyProfile.getBoolean("ACTIVATE_PRO", false);

            if (proVer) {
                // The intent data is a package: URI whose scheme-specific part is the package
                // name.
                String packageName = intent.getData().getEncodedSchemeSpecificPart();
                // The name is pushed before any further work, so even if a later step fails it
                // stays marked as handled.
                if (!((PaddyApplication) context.getApplicationContext()).getHandledPackages().contains(packageName)
                        && !packageName.equals(context.getPackageName())) {
                    ((PaddyApplication) context.getApplicationContext()).getHandledPackages().push(packageName);

                    // This preference file is separate from the PaddyApplication.PREFERENCES_NAME file
                    // read above. Auto-protect counts as on when the key is absent.
                    SharedPreferences sp = context.getSharedPreferences("GP Pro Antivirus", Context.MODE_PRIVATE);
                    boolean activeProtection = sp.getBoolean("ENABLE_AUTO_PROTECT", true);
                    if (activeProtection) {
                        // This intent carries no package name; the service gets only the start
                        // request.
                        Intent i = new Intent(context, PaddyAutoProtectServicePro.class);
                        i.addFlags(Intent.FLAG_FROM_BACKGROUND);
                        context.startService(i);
                    } else {
                        try {
                            PackageManager pkM = context.getPackageManager();
                            // Swaps the package name for its user-visible label in the title; if
                            // the lookup fails, the raw package name stays.
                            packageName = pkM.getApplicationLabel(pkM.getApplicationInfo(packageName, 0)) + "";
                        } catch (Exception e) {
                        }

                        String titleNotify = packageName + " " + context.getResources().getText(R.string.was_installed);
                        String msgNotify = context.getResources().getText(R.string.click_to_auto_scan) + "";

                        Intent launchAppIntent = new Intent(context, PaddyScanProActivity.class);
                        launchAppIntent.putExtra(PaddyPackageObserverPro.EXTRA_SOURCE, PaddyPackageObserverPro.SOURCE_AUTO_PROTECT);
                        launchAppIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_SINGLE_TOP);

                        // Request code 0 with no flags: an existing matching PendingIntent is
                        // returned as is, with its original extras, which here are identical each
                        // time.
                        PendingIntent pintent = PendingIntent.getActivity(context, 0, launchAppIntent, 0);

                        try {
                            // Building and posting sit inside one try, so any failure just drops
                            // the notification; it is posted with fixed id 1, so a newer one
                            // replaces the last.
                            NotificationCompat.Builder builder = new NotificationCompat.Builder(context);

                            builder.setSmallIcon(R.drawable.ic_launcher_notification);
                            builder.setLargeIcon(BitmapFactory.decodeResource(context.getResources(), R.drawable.ic_launcher1));
                            builder.setContentTitle(titleNotify);
                            builder.setContentText(msgNotify);
                            builder.setAutoCancel(true);
                            builder.setContentIntent(pintent);

                            // Get an instance of the NotificationManager service
                            NotificationManager mNotifyMgr = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
                            // Build the notification and issues it with notification manager.
                            mNotifyMgr.notify(1, builder.build());
                        } catch (Exception e) {
                        }
                    }
                }
            }
        }
    }
}
