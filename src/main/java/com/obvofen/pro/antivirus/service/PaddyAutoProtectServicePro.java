/*
 * Each start command launches PaddyScanProActivity, marked with the auto-protect source extra, and
 * stops the service at once. The service holds no state and cannot be bound.
 */
package com.obvofen.pro.antivirus.service;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

import com.obvofen.pro.antivirus.autoprotect.PaddyPackageObserverPro;
import com.obvofen.pro.antivirus.screen.PaddyScanProActivity;

/**
 * Started by PaddyPackageObserverPro when auto-protect is on: opens the package scan, then stops.
 */
public class PaddyAutoProtectServicePro extends Service {

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        Intent scan = new Intent(this, PaddyScanProActivity.class);
        scan.putExtra(PaddyPackageObserverPro.EXTRA_SOURCE, PaddyPackageObserverPro.SOURCE_AUTO_PROTECT);
        // NEW_TASK is required to start an activity from a Service context.
        scan.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        startActivity(scan);
        stopSelf();
        // Not sticky: if the process is killed, the service is not restarted to repeat the launch.
        return START_NOT_STICKY;
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }
}
