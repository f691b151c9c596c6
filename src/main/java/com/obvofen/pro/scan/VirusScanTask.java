/*
 * Extends PackageScanTask with a file phase. doInBackground first lists the apps and every file
 * under external storage, so that total covers both. It then runs the inherited checkApps, hashes
 * each file against the virus database, and steps once per file with a null icon.
 */
package com.obvofen.pro.scan;

import android.app.Activity;
import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.os.Environment;
import android.widget.ImageView;
import android.widget.TextView;

import com.gpaddy.progresslibs.CircleProgress;
import com.obvofen.database.VirusDatabase;
import com.obvofen.pro.model.DetectedApp;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * The full scan: the apps as in PackageScanTask, then every file under external storage whose
 * SHA-256 the virus database holds.
 */
public class VirusScanTask extends PackageScanTask {

    public VirusScanTask(Activity activity, Context context, CircleProgress circleProgress, ImageView appIcon,
                         TextView scannedText, TextView elapsedText, TextView virusCountText, ImageView rotateImage) {
        super(activity, context, circleProgress, appIcon, scannedText, elapsedText, virusCountText, rotateImage);
    }

    @Override
    protected ArrayList<DetectedApp> doInBackground(Void... params) {
        List<ApplicationInfo> apps = installedApps();
        List<File> files = new ArrayList<File>();
        listFiles(Environment.getExternalStorageDirectory(), files);
        // Both lists are counted before checking starts: 10 apps and 30 files give a total of 40,
        // so the bar reads 25% when the apps are done.
        total = apps.size() + files.size();
        checkApps(apps);
        for (File file : files) {
            if (stopRequested)
                break;
            String hash = sha256(file.getPath());
            // Files are looked up only in VirusDatabase; the good-app list and AdSdkDetector are
            // not asked.
            if (hash != null && VirusDatabase.getInstance(context).findVirus(hash, context) != null)
                found.add(new DetectedApp(file.getPath(), file.getName()));
            step(null);
        }
        return found;
    }

    private void listFiles(File dir, List<File> files) {
        File[] children = dir.listFiles();
        // listFiles returns null for a directory that cannot be read, and that directory is then
        // skipped.
        if (children == null)
            return;
        for (File child : children) {
            // A stop during listing leaves a partial list; checkApps then returns at once and the
            // file loop breaks, so the result is empty.
            if (stopRequested)
                return;
            if (child.isDirectory())
                listFiles(child, files);
            else
                files.add(child);
        }
    }
}
