/*
 * Runs one scan as an AsyncTask. onPreExecute clears stopRequested, notes the start time and spins
 * rotateImage. doInBackground lists the apps and sets total; checkApps then hashes each APK, asks
 * the good-app and virus databases and AdSdkDetector for a find, and calls step after every app.
 * onProgressUpdate draws each step on the UI thread, and onPostExecute stops the spin and opens
 * the result screen. found, scanned and total are protected so VirusScanTask can add its file
 * phase to the same counters and list; total must be set before the first step, since step divides
 * by it.
 */
package com.obvofen.pro.scan;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.graphics.drawable.Drawable;
import android.os.AsyncTask;
import android.os.SystemClock;
import android.view.animation.Animation;
import android.view.animation.LinearInterpolator;
import android.view.animation.RotateAnimation;
import android.widget.ImageView;
import android.widget.TextView;

import com.gpaddy.progresslibs.CircleProgress;
import com.obvofen.database.GoodAppDatabase;
import com.obvofen.database.VirusDatabase;
import com.obvofen.free.antivirus.screen.PaddyCompletedActivity;
import com.obvofen.free.antivirus.screen.PaddyScanActivity;
import com.obvofen.free.antivirus.utils.AdSdkDetector;
import com.obvofen.free.antivirus.utils.PaddyApplication;
import com.obvofen.pro.antivirus.screen.PaddyCompletedProActivity;
import com.obvofen.pro.antivirus.screen.PaddyHadDetectedProActivity;
import com.obvofen.pro.model.DetectedApp;

import java.io.FileInputStream;
import java.io.InputStream;
import java.security.MessageDigest;
import java.util.ArrayList;
import java.util.List;

/**
 * Checks every installed non-system app except this one, then opens the result screen and
 * finishes the scan screen. Setting stopRequested ends the scan with the finds so far.
 */
public class PackageScanTask extends AsyncTask<Void, Object, ArrayList<DetectedApp>> {
    /**
     * VIRUS_NAME is the find name for an APK whose hash the virus database holds; RISKY_NAME is
     * used when AdSdkDetector reports risky permissions.
     */
    public static final String VIRUS_NAME = "Trojan.Agent";
    public static final String RISKY_NAME = "Spy.Permissions";

    /**
     * Static and volatile: one flag for every task, set from another thread and read by the
     * background loops between items.
     */
    public static volatile boolean stopRequested;

    protected Context context;
    /**
     * Filled on the background thread; doInBackground returns this same list, so onPostExecute
     * receives it as result.
     */
    protected ArrayList<DetectedApp> found = new ArrayList<DetectedApp>();
    protected int scanned;
    protected int total;
    private Activity activity;
    private CircleProgress circleProgress;
    private ImageView appIcon, rotateImage;
    private TextView scannedText, elapsedText, virusCountText;
    private long startTime;

    public PackageScanTask(Activity activity, Context context, CircleProgress circleProgress, ImageView appIcon,
                           TextView scannedText, TextView elapsedText, TextView virusCountText, ImageView rotateImage) {
        this.activity = activity;
        this.context = context;
        this.circleProgress = circleProgress;
        this.appIcon = appIcon;
        this.scannedText = scannedText;
        this.elapsedText = elapsedText;
        this.virusCountText = virusCountText;
        this.rotateImage = rotateImage;
    }

    @Override
    protected void onPreExecute() {
        // Cleared at the start of every scan, so a stop left over from an earlier scan cannot end
        // this one at once.
        stopRequested = false;
        startTime = SystemClock.elapsedRealtime();
        // Pivots at half the view's width and height, so the image turns about its centre, once
        // per second, until onPostExecute clears it.
        RotateAnimation rotate = new RotateAnimation(0, 360, Animation.RELATIVE_TO_SELF, 0.5f,
                Animation.RELATIVE_TO_SELF, 0.5f);
        rotate.setDuration(1000);
        rotate.setRepeatCount(Animation.INFINITE);
        rotate.setInterpolator(new LinearInterpolator());
        rotateImage.startAnimation(rotate);
    }

    @Override
    protected ArrayList<DetectedApp> doInBackground(Void... params) {
        List<ApplicationInfo> apps = installedApps();
        total = apps.size();
        checkApps(apps);
        return found;
    }

    protected List<ApplicationInfo> installedApps() {
        List<ApplicationInfo> apps = new ArrayList<ApplicationInfo>();
        for (ApplicationInfo info : context.getPackageManager().getInstalledApplications(0)) {
            if ((info.flags & ApplicationInfo.FLAG_SYSTEM) == 0 && !info.packageName.equals(context.getPackageName()))
                apps.add(info);
        }
        return apps;
    }

    protected void checkApps(List<ApplicationInfo> apps) {
        PackageManager pm = context.getPackageManager();
        for (ApplicationInfo info : apps) {
            // A stop ends the loop before the next app; the task is not cancelled, so
            // onPostExecute still opens the result with the finds so far.
            if (stopRequested)
                return;
            // The icon is loaded for clean apps too, because step shows it as the app being
            // checked.
            Drawable icon = pm.getApplicationIcon(info);
            String virusName = findVirusName(info);
            if (virusName != null)
                found.add(new DetectedApp(info.packageName, pm.getApplicationLabel(info).toString(), icon, virusName));
            step(icon);
        }
    }

    /**
     * The name of the find, or null when the app is whitelisted or nothing flags it.
     */
    private String findVirusName(ApplicationInfo info) {
        // The whitelist is checked first, so an APK whose hash is in both GoodAppDatabase and
        // VirusDatabase is reported clean. An unreadable APK gives a null hash and skips both
        // lookups, leaving only the AdSdkDetector checks.
        String hash = sha256(info.sourceDir);
        if (hash != null) {
            if (GoodAppDatabase.getInstance(context).findGoodApp(hash, context) != null)
                return null;
            if (VirusDatabase.getInstance(context).findVirus(hash, context) != null)
                return VIRUS_NAME;
        }
        // An ad SDK find is reported under the SDK's own name, not under VIRUS_NAME.
        String adName = AdSdkDetector.getAdSdkName(context, info.packageName);
        if (adName != null)
            return adName;
        return AdSdkDetector.hasRiskyPermissions(context, info.packageName) ? RISKY_NAME : null;
    }

    /**
     * Counts one checked item and shows the progress; a null icon keeps the last one.
     */
    protected void step(Drawable icon) {
        // The percentage uses integer division: 3 of 8 items gives 300 / 8 = 37. total is at least
        // 1 here, since step runs once per item of the lists whose sizes made up total.
        scanned++;
        // onProgressUpdate reads these by position (icon, percent, scanned count, find count); the
        // ints arrive boxed as Integer.
        publishProgress(icon, scanned * 100 / total, scanned, found.size());
    }

    @Override
    protected void onProgressUpdate(Object... values) {
        if (values[0] != null)
            appIcon.setImageDrawable((Drawable) values[0]);
        circleProgress.setProgress((Integer) values[1]);
        scannedText.setText(String.valueOf(values[2]));
        // Elapsed time is shown as minutes and seconds, and the minutes do not wrap: 75 s gives
        // 01:15 and 3725 s gives 62:05.
        long seconds = (SystemClock.elapsedRealtime() - startTime) / 1000;
        elapsedText.setText(String.format("%02d:%02d", seconds / 60, seconds % 60));
        virusCountText.setText(String.valueOf(values[3]));
    }

    @Override
    protected void onPostExecute(ArrayList<DetectedApp> result) {
        rotateImage.clearAnimation();
        Intent intent;
        if (result.size() > 0) {
            // The finds are copied into the application's shared list, which is cleared first so
            // nothing from an earlier scan stays. This intent carries no extras, so the result
            // screen must read the finds from there.
            ArrayList<DetectedApp> detectedApps = ((PaddyApplication) context.getApplicationContext()).getDetectedApps();
            detectedApps.clear();
            detectedApps.addAll(result);
            intent = new Intent(activity, PaddyHadDetectedProActivity.class);
        } else {
            // PaddyScanActivity extends the pro scan screen, so only that free subclass gets the
            // free completed screen; the scan count is passed only on this clean path.
            intent = new Intent(activity, activity instanceof PaddyScanActivity
                    ? PaddyCompletedActivity.class : PaddyCompletedProActivity.class);
            intent.putExtra("number_scanned_files", scanned);
        }
        activity.startActivity(intent);
        // Finishing the scan screen keeps Back on the result screen from returning to a finished
        // scan.
        activity.finish();
    }

    /**
     * Lowercase hex SHA-256 of the file, or null if it cannot be read.
     */
    protected static String sha256(String path) {
        InputStream in = null;
        // Any failure, including a missing SHA-256 provider or an unreadable file, gives null
        // rather than an exception; errors from close are ignored.
        try {
            MessageDigest digest = MessageDigest.getInstance("SHA-256");
            in = new FileInputStream(path);
            byte[] buffer = new byte[8192];
            int n;
            while ((n = in.read(buffer)) > 0)
                digest.update(buffer, 0, n);
            StringBuilder hex = new StringBuilder();
            // Formatter adds 256 to a negative byte, so -1 prints as ff; 32 digest bytes give 64
            // hex characters.
            for (byte b : digest.digest())
                hex.append(String.format("%02x", b));
            return hex.toString();
        } catch (Exception e) {
            return null;
        } finally {
            try {
                if (in != null)
                    in.close();
            } catch (Exception e) {
            }
        }
    }
}
