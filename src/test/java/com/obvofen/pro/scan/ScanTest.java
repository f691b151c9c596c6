/*
 * Runs the virus scan end to end under Robolectric. It installs shadow packages whose APK files
 * hold just their package name, seeds SHA-256 rows into the b.bin virus table and the w.bin
 * good_app table, and writes files to external storage. It then drives the free and pro scan
 * screens and the list of finds. The scan works on AsyncTask threads, so end() alternates draining
 * the main looper with real sleeps until the scan screen finishes, then returns the screen it
 * opened. Finds are shared through the application's getDetectedApps() list, which the scan fills
 * and the list screen reads.
 */
package com.obvofen.pro.scan;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.database.sqlite.SQLiteDatabase;
import android.os.Environment;
import android.os.Looper;
import android.widget.ListView;
import android.widget.TextView;

import com.gpaddy.progresslibs.CircleProgress;
import com.obvofen.database.GoodAppDatabase;
import com.obvofen.database.VirusDatabase;
import com.obvofen.free.antivirus.R;
import com.obvofen.free.antivirus.screen.MainActivity;
import com.obvofen.free.antivirus.screen.PaddyCompletedActivity;
import com.obvofen.free.antivirus.utils.AppUtils;
import com.obvofen.free.antivirus.utils.PaddyApplication;
import com.obvofen.pro.antivirus.screen.PaddyCompletedProActivity;
import com.obvofen.pro.antivirus.screen.PaddyHadDetectedProActivity;
import com.obvofen.pro.antivirus.screen.PaddyScanProActivity;
import com.obvofen.pro.model.DetectedApp;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.io.FileOutputStream;
import java.lang.reflect.Field;
import java.math.BigInteger;
import java.security.MessageDigest;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class ScanTest {
    /**
     * The application under test, cast so tests can reach its list of detected finds.
     */
    private final PaddyApplication c = (PaddyApplication) RuntimeEnvironment.getApplication();

    @Before
    public void resetDatabases() throws Exception {
        for (Class<?> k : new Class<?>[]{GoodAppDatabase.class, VirusDatabase.class}) {
            // Both classes keep an open database in a static field named database. Reaching it by
            // reflection lets each test close it and set it to null, so a handle from an earlier
            // test is not reused.
            Field f = k.getDeclaredField("database");
            f.setAccessible(true);
            if (f.get(null) != null) ((SQLiteDatabase) f.get(null)).close();
            f.set(null, null);
        }
    }

    private static String sha(String s) throws Exception {
        // %064x restores the leading zeros that BigInteger drops. A digest starting with byte 0x00
        // still gives 64 hex digits, and signum 1 keeps the value non-negative.
        return String.format("%064x", new BigInteger(1, MessageDigest.getInstance("SHA-256").digest(s.getBytes())));
    }

    private static File write(File f, String s) throws Exception {
        // Parents are created first so nested paths such as d/m.bin can be written; an existing
        // file is overwritten.
        f.getParentFile().mkdirs();
        try (FileOutputStream out = new FileOutputStream(f)) {
            out.write(s.getBytes());
        }
        return f;
    }

    /** Installs pkg with an APK file holding pkg; returns its hash. */
    private String app(String pkg, String activity, String... perms) throws Exception {
        PackageInfo p = new PackageInfo();
        p.packageName = pkg;
        p.requestedPermissions = perms;
        // A null activity leaves activities unset. The ad cases pass the class name of an ad
        // activity here.
        if (activity != null) {
            p.activities = new ActivityInfo[]{new ActivityInfo()};
            p.activities[0].name = activity;
            p.activities[0].packageName = pkg;
        }
        p.applicationInfo = new ApplicationInfo();
        p.applicationInfo.packageName = pkg;
        // The APK's bytes are the package name itself. Its SHA-256 is therefore sha(pkg), the
        // value returned for seeding the databases.
        p.applicationInfo.sourceDir = write(new File(c.getCacheDir(), pkg + ".apk"), pkg).getPath();
        shadowOf(c.getPackageManager()).installPackage(p);
        return sha(pkg);
    }

    private void row(String db, String table, String hash) throws Exception {
        AppUtils.prepareDatabase(c, db);
        // Flag 0 is SQLiteDatabase.OPEN_READWRITE, so the row can be inserted into the file the
        // app prepared.
        SQLiteDatabase d = SQLiteDatabase.openDatabase(AppUtils.getDatabaseDir(c) + "/" + db, null, 0);
        ContentValues v = new ContentValues();
        v.put("sha_256", hash);
        d.insert(table, null, v);
        d.close();
    }

    private static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static Activity go(Intent i) throws Exception {
        return Robolectric.buildActivity(Class.forName(i.getComponent().getClassName()).asSubclass(Activity.class), i)
                .setup().get();
    }

    /** Waits for the scan screen to close; returns the screen it opened. */
    private static Intent end(Activity a) throws Exception {
        // Runs up to 500 rounds of draining the looper and sleeping 20 ms, about ten seconds in
        // all. The sleep gives the scan thread time to work, and the drain delivers what it posted
        // to the main thread.
        for (int t = 0; !a.isFinishing() && t < 500; t++) {
            idle();
            Thread.sleep(20);
        }
        assertTrue(a.isFinishing());
        return shadowOf(a).getNextStartedActivity();
    }

    private Activity pro(int source) throws Exception {
        // The autoprotect extra chooses the scan: 0 checks apps and external files, while 1 checks
        // apps only, as the autoprotect test shows.
        return go(new Intent(c, PaddyScanProActivity.class).putExtra("autoprotect", source));
    }

    private static Intent freeScan() throws Exception {
        Activity home = Robolectric.buildActivity(MainActivity.class).setup().get();
        home.findViewById(R.id.btnScan).performClick();
        // Advances the main looper clock by one second, so work that the click posted with a delay
        // runs before the started intent is read.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        return end(go(shadowOf(home).getNextStartedActivity()));
    }

    private static void assertOpens(Class<?> k, int count, Intent i) {
        assertEquals(k.getName(), i.getComponent().getClassName());
        // A missing extra reads as 0, so an expected count of 0 also matches a screen opened
        // without it.
        assertEquals(count, i.getIntExtra("number_scanned_files", 0));
    }

    @Test
    public void freeScanFromHomeEndsOnFreeResultOrDetectedList() throws Exception {
        app("p.a", null);
        String hash = app("p.b", null);
        // With two apps and empty hash tables, the free scan ends on the free result screen with
        // both apps counted.
        assertOpens(PaddyCompletedActivity.class, 2, freeScan());
        // Listing p.b's hash as a virus sends the same free scan to the detected list instead.
        row("b.bin", "virus", hash);
        assertOpens(PaddyHadDetectedProActivity.class, 0, freeScan());
    }

    @Test
    public void proScanFindsVirusAdSdkRiskyAppsAndInfectedFile() throws Exception {
        row("b.bin", "virus", app("p.v", null));
        app("p.ad", "com.startapp.android.publish.AdActivity");
        // GET_ACCOUNTS, INTERNET and RECORD_AUDIO together make p.r risky. p.clean asks for
        // INTERNET alone and has an ordinary activity, so it is not reported.
        app("p.r", null, "android.permission.GET_ACCOUNTS", "android.permission.INTERNET", "android.permission.RECORD_AUDIO");
        app("p.clean", "p.clean.Main", "android.permission.INTERNET");
        File bad = write(new File(Environment.getExternalStorageDirectory(), "d/m.bin"), "bad");
        write(new File(Environment.getExternalStorageDirectory(), "ok.txt"), "ok");
        row("b.bin", "virus", sha("bad"));
        Activity a = pro(0);
        assertOpens(PaddyHadDetectedProActivity.class, 0, end(a));
        // Four apps plus the two files under external storage make 6 scanned. p.v's hash, p.ad's
        // ad activity, p.r's permissions and m.bin's hash make 4 finds, and progress ends at 100.
        assertEquals("6 4 100", ((TextView) a.findViewById(R.id.text_scanned_pro)).getText() + " "
                + ((TextView) a.findViewById(R.id.text_virus_detected_numb_pro)).getText() + " "
                + ((CircleProgress) a.findViewById(R.id.circle_progress_scan_pro)).getProgress());
        List<String> finds = new ArrayList<>();
        // File finds are told apart by TYPE_FILE and keyed by path; app finds are keyed by virus
        // name. The list is sorted because this test does not fix the order of finds.
        for (DetectedApp d : c.getDetectedApps())
            finds.add(d.getAppName() + " " + (d.getType() == DetectedApp.TYPE_FILE ? d.getFilePath() : d.getVirusName()));
        finds.sort(null);
        assertEquals("[m.bin " + bad.getPath() + ", p.ad Ads.StartApp, p.r Spy.Permissions, p.v Trojan.Agent]", finds.toString());
    }

    @Test
    public void whitelistedHashIsNotReported() throws Exception {
        String hash = app("p.w", "com.startapp.android.publish.AdActivity");
        row("b.bin", "virus", hash);
        // The same hash in good_app outweighs both the virus row and the ad activity, so nothing
        // is reported and the one app is counted.
        row("w.bin", "good_app", hash);
        assertOpens(PaddyCompletedProActivity.class, 1, end(pro(0)));
    }

    @Test
    public void autoProtectScanChecksAppsOnly() throws Exception {
        app("p.a", null);
        write(new File(Environment.getExternalStorageDirectory(), "m.bin"), "bad");
        // m.bin's hash is a known virus, yet source 1 skips files, so the scan reports clean with
        // one app counted.
        row("b.bin", "virus", sha("bad"));
        assertOpens(PaddyCompletedProActivity.class, 1, end(pro(1)));
    }

    /** Holding GoodAppDatabase's lock parks the scan at the first app, so OK lands mid-scan. */
    @Test
    public void okInStopDialogEndsScanEarly() throws Exception {
        app("p.a", null);
        app("p.b", null);
        app("p.c", null);
        Activity a;
        // The test thread holds GoodAppDatabase's class monitor, so the scan thread blocks at its
        // first lookup until this block ends.
        synchronized (GoodAppDatabase.class) {
            a = pro(0);
            // Waits up to about two seconds for an AsyncTask thread to show as BLOCKED, which
            // proves the scan is parked.
            for (int t = 0; t < 200 && Thread.getAllStackTraces().keySet().stream()
                    .noneMatch(th -> th.getName().startsWith("AsyncTask") && th.getState() == Thread.State.BLOCKED); t++)
                Thread.sleep(10);
            a.findViewById(R.id.button_stop_scan_pro).performClick();
            idle();
            ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(AlertDialog.BUTTON_POSITIVE).performClick();
            idle();
        }
        assertOpens(PaddyCompletedProActivity.class, 1, end(a));
    }

    private File file;

    private ActivityController<PaddyHadDetectedProActivity> detected() throws Exception {
        // Both packages are installed so the list screen has real apps to show and uninstall.
        app("p.a", null);
        app("p.b", null);
        file = write(new File(Environment.getExternalStorageDirectory(), "m.bin"), "bad");
        // Finds go straight into the application's list, with no scan. The four-argument form is
        // an app find; the two-argument form is a file find with its path.
        c.getDetectedApps().add(new DetectedApp("p.a", "Alpha", null, "Ads.StartApp"));
        c.getDetectedApps().add(new DetectedApp("p.b", "Beta", null, "Trojan.Agent"));
        c.getDetectedApps().add(new DetectedApp(file.getPath(), "m.bin"));
        return Robolectric.buildActivity(PaddyHadDetectedProActivity.class).setup();
    }

    @Test
    public void detectedListShowsEachFindWithNameAndLabel() throws Exception {
        ListView list = detected().get().findViewById(R.id.list_app_detected_pro);
        List<String> rows = new ArrayList<>();
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            // Passing null as the old view makes the adapter build each row afresh.
            android.view.View v = list.getAdapter().getView(i, null, list);
            rows.add(((TextView) v.findViewById(R.id.text_name_app_detected_pro)).getText() + ": "
                    + ((TextView) v.findViewById(R.id.text_type_detect_pro)).getText());
        }
        assertEquals("[Alpha: Infected IRS.Ads.StartApp, Beta: Infected IRS.Trojan.Agent, m.bin: Infected IRS.Portable.MalFile]",
                rows.toString());
    }

    @Test
    public void cleanAllDeletesFilesAndAsksToUninstallEachApp() throws Exception {
        Activity a = detected().get();
        a.findViewById(R.id.item_cleanall_pro).performClick();
        idle();
        assertFalse(file.exists());
        List<String> asked = new ArrayList<>();
        // Drains the queue of started activities, expecting one uninstall request per app with a
        // package: URI.
        for (Intent i; (i = shadowOf(a).getNextStartedActivity()) != null; )
            asked.add(i.getAction() + " " + i.getDataString());
        asked.sort(null);
        assertEquals("[" + Intent.ACTION_UNINSTALL_PACKAGE + " package:p.a, " + Intent.ACTION_UNINSTALL_PACKAGE + " package:p.b]",
                asked.toString());
    }

    @Test
    public void cleanAllOfFilesOnlyOpensProResult() throws Exception {
        file = write(new File(Environment.getExternalStorageDirectory(), "m.bin"), "bad");
        c.getDetectedApps().add(new DetectedApp(file.getPath(), "m.bin"));
        Activity a = Robolectric.buildActivity(PaddyHadDetectedProActivity.class).setup().get();
        a.findViewById(R.id.item_cleanall_pro).performClick();
        // With only a file find there is nothing to uninstall, so the list closes during the click
        // itself, with no looper drain.
        assertTrue(a.isFinishing());
        // The extra holds -1 here, which differs from the 0 that assertOpens reads when the extra
        // is absent.
        assertOpens(PaddyCompletedProActivity.class, -1, shadowOf(a).getNextStartedActivity());
    }

    @Test
    public void resumeAfterAllRemovedOpensProResultWithCountHidden() throws Exception {
        ActivityController<PaddyHadDetectedProActivity> ctl = detected();
        shadowOf(c.getPackageManager()).deletePackage("p.a");
        shadowOf(c.getPackageManager()).deletePackage("p.b");
        file.delete();
        // Pausing and resuming makes the list check its finds again. With both packages and the
        // file gone, it closes and opens the pro result.
        ctl.pause().resume();
        assertTrue(ctl.get().isFinishing());
        assertOpens(PaddyCompletedProActivity.class, -1, shadowOf(ctl.get()).getNextStartedActivity());
    }
}
