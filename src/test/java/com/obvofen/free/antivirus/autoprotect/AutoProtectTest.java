/*
 * Tests what happens when a package is added, in free and in pro mode. added() fakes the install
 * and delivers ACTION_PACKAGE_ADDED straight to each receiver the manifest registers. tap() checks
 * the single install notification and returns its intent, pro() sets ACTIVATE_PRO, and scan() runs
 * the opened scan screen to its end and checks the result. Robolectric gives every test a fresh
 * application, so preferences, notifications and started intents do not carry over between tests.
 */
package com.obvofen.free.antivirus.autoprotect;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.os.Environment;
import android.os.Looper;
import android.widget.Switch;
import com.obvofen.free.antivirus.R;
import com.obvofen.free.antivirus.screen.PaddyCompletedActivity;
import com.obvofen.free.antivirus.screen.PaddyScanActivity;
import com.obvofen.free.antivirus.utils.PaddyApplication;
import com.obvofen.pro.antivirus.screen.PaddyCompletedProActivity;
import com.obvofen.pro.antivirus.screen.PaddyScanProActivity;
import com.obvofen.pro.antivirus.screen.PaddySettingsProActivity;
import com.obvofen.pro.antivirus.service.PaddyAutoProtectServicePro;
import java.io.File;
import java.util.Collections;
import java.util.List;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;

@RunWith(RobolectricTestRunner.class)
public class AutoProtectTest {
    private static final String PN = "com.example.game";
    private final Application app = RuntimeEnvironment.getApplication();
    /**
     * When true, receivers get the broadcast in reverse order, to show the outcome does not depend
     * on delivery order.
     */
    private boolean proFirst;
    private final NotificationManager nm = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);

    /**
     * The package installed is always PN, an app labelled Game; pn only sets the broadcast's
     * package URI.
     */
    private void added(String pn) throws Exception {
        PackageInfo p = new PackageInfo();
        p.packageName = PN;
        p.applicationInfo = new ApplicationInfo();
        p.applicationInfo.packageName = PN;
        p.applicationInfo.nonLocalizedLabel = "Game";
        File apk = new File(app.getFilesDir(), "game.apk");
        // An empty file gives sourceDir something readable, so the scan can hash it; a second call
        // in the same test finds the file already there.
        apk.createNewFile();
        p.applicationInfo.sourceDir = apk.getPath();
        shadowOf(app.getPackageManager()).installPackage(p);
        Intent i = new Intent(Intent.ACTION_PACKAGE_ADDED, Uri.parse("package:" + pn));
        // Receivers are created by reflection and called directly and synchronously, in the order
        // queryBroadcastReceivers returns.
        List<ResolveInfo> rs = app.getPackageManager().queryBroadcastReceivers(i, 0);
        if (proFirst)
            Collections.reverse(rs);
        for (ResolveInfo r : rs)
            ((BroadcastReceiver) Class.forName(r.activityInfo.name).newInstance()).onReceive(app, i);
        // Idling runs whatever the receivers posted to the main thread before the caller checks
        // the results.
        shadowOf(Looper.getMainLooper()).idle();
    }

    private List<Notification> posted() {
        return shadowOf(nm).getAllNotifications();
    }

    private Intent tap() {
        assertEquals(1, posted().size());
        Notification n = posted().get(0);
        assertEquals("Game was installed", shadowOf(n).getContentTitle().toString());
        assertEquals("click to auto scan", shadowOf(n).getContentText().toString());
        // getSavedIntent is the intent wrapped by the notification's PendingIntent, which is what
        // a tap would start.
        return shadowOf(n.contentIntent).getSavedIntent();
    }

    private void pro() {
        app.getSharedPreferences(PaddyApplication.PREFERENCES_NAME, 0).edit().putBoolean("ACTIVATE_PRO", true).commit();
    }

    private void scan(Intent i, Class<? extends Activity> screen, Class<?> done) throws Exception {
        assertEquals(screen.getName(), i.getComponent().getClassName());
        assertEquals(1, i.getIntExtra("autoprotect", 0));
        assertTrue((i.getFlags() & Intent.FLAG_ACTIVITY_NEW_TASK) != 0);
        File dir = Environment.getExternalStorageDirectory();
        dir.mkdirs();
        // One file in external storage: a full scan would count it too, so a scanned count of 1
        // (just the Game app) shows that only packages were scanned.
        new File(dir, "photo.jpg").createNewFile();
        Activity a = Robolectric.buildActivity(screen, i).setup().get();
        // Polls for up to 500 × 20 ms, about 10 s, idling the main looper so the task's progress
        // and onPostExecute run; onPostExecute finishes the screen, which ends the loop.
        for (int t = 0; t < 500 && !a.isFinishing(); t++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }
        Intent result = shadowOf(a).getNextStartedActivity();
        assertEquals(done.getName(), result.getComponent().getClassName());
        assertEquals(1, result.getIntExtra("number_scanned_files", 0));
    }

    /** Free: the install notification opens the free scan screen, which scans the packages only. */
    @Test
    public void freeNotificationOpensPackageScan() throws Exception {
        added(PN);
        scan(tap(), PaddyScanActivity.class, PaddyCompletedActivity.class);
    }

    /** Free: a repeated broadcast and one for this app post nothing. */
    @Test
    public void freeSkipsRepeatsAndOwnPackage() throws Exception {
        added(PN);
        // cancelAll clears the first notification, so any later post would show up in posted().
        nm.cancelAll();
        added(PN);
        added(app.getPackageName());
        assertTrue(posted().isEmpty());
    }

    /** Free: the pro observer starts no service, even when it gets the broadcast first (receiver order is undefined). */
    @Test
    public void freeProObserverIdle() throws Exception {
        proFirst = true;
        added(PN);
        assertNull(shadowOf(app).getNextStartedService());
        assertEquals(1, posted().size());
    }

    /** Pro, auto-protect on: the service opens the package scan and stops; no notification. */
    @Test
    public void proServiceOpensPackageScan() throws Exception {
        pro();
        added(PN);
        assertTrue(posted().isEmpty());
        Intent s = shadowOf(app).getNextStartedService();
        assertEquals(PaddyAutoProtectServicePro.class.getName(), s.getComponent().getClassName());
        ServiceController<PaddyAutoProtectServicePro> c = Robolectric.buildService(PaddyAutoProtectServicePro.class, s);
        // startCommand runs onStartCommand, which starts the scan and calls stopSelf.
        c.create().startCommand(0, 1);
        assertTrue(shadowOf(c.get()).isStoppedBySelf());
        // The service started the scan activity, so the test reads it from the application shadow.
        scan(shadowOf(app).getNextStartedActivity(), PaddyScanProActivity.class, PaddyCompletedProActivity.class);
    }

    /** Pro, auto-protect switched off in settings: the notification opens the pro scan screen. */
    @Test
    public void proSwitchOffNotifies() throws Exception {
        pro();
        // Clicking toggles the switch from its default on to off, which the settings screen
        // stores.
        settings().performClick();
        added(PN);
        assertNull(shadowOf(app).getNextStartedService());
        scan(tap(), PaddyScanProActivity.class, PaddyCompletedProActivity.class);
    }

    /** Pro: a repeated broadcast and one for this app start no second service. */
    @Test
    public void proSkipsRepeatsAndOwnPackage() throws Exception {
        pro();
        added(PN);
        // getNextStartedService consumes the first service, so a null afterwards means no second
        // one started.
        assertNotNull(shadowOf(app).getNextStartedService());
        added(PN);
        added(app.getPackageName());
        assertNull(shadowOf(app).getNextStartedService());
    }

    /** The settings switch shows the stored state when reopened. */
    @Test
    public void settingsSwitchKeepsState() {
        // Each settings() call builds a new activity, so the second one reads the value the first
        // one stored.
        settings().performClick();
        assertFalse(settings().isChecked());
    }

    private Switch settings() {
        return (Switch) Robolectric.buildActivity(PaddySettingsProActivity.class).setup().get().findViewById(R.id.switch_auto_protect);
    }
}
