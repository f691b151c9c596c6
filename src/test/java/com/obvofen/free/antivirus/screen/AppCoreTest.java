/*
 * Robolectric tests of the home, result, pro home and settings screens. open() builds an activity
 * through setup() with a number_scanned_files extra. click() taps a view, drains the main looper
 * and returns the next activity the application started. assertOpens and assertView check an
 * intent's target class, or its VIEW action and data URI. checkResult holds the checks shared by
 * the free and pro completed screens, and the last test makes startActivity fail for unresolvable
 * intents so the web fallbacks are reached.
 */
package com.obvofen.free.antivirus.screen;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.ComponentName;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import com.obvofen.free.antivirus.R;
import com.obvofen.free.antivirus.utils.PaddyApplication;
import com.obvofen.pro.antivirus.screen.*;

import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowPackageManager;

@RunWith(RobolectricTestRunner.class)
public class AppCoreTest {
    /**
     * Prefixes of the market: links that AppUtils builds.
     */
    private static final String STORE = "market://details?id=", PUB = "market://search?q=pub:";
    private final Application app = RuntimeEnvironment.getApplication();

    /**
     * Screens that do not read the count ignore the extra.
     */
    private static <T extends Activity> T open(Class<T> c, int count) {
        return Robolectric.buildActivity(c, new Intent().putExtra("number_scanned_files", count)).setup().get();
    }

    private Intent click(Activity a, int id) {
        a.findViewById(id).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // getNextStartedActivity removes the intent it returns, so each call sees only what
        // started since the last one, and returns null when nothing started.
        return shadowOf(app).getNextStartedActivity();
    }

    private static String text(Object o, int id) {
        // Dialog and Activity share no type that declares findViewById, hence the instanceof
        // split.
        View v = o instanceof Dialog ? ((Dialog) o).findViewById(id) : ((Activity) o).findViewById(id);
        return ((TextView) v).getText().toString();
    }

    private static void assertOpens(Intent i, Class<?> c) {
        assertEquals(c.getName(), i.getComponent().getClassName());
    }

    private static void assertView(Intent i, String uri) {
        assertEquals(Intent.ACTION_VIEW, i.getAction());
        assertEquals(uri, i.getDataString());
    }

    /** Count line for N, hidden for -1; Share sends the store link via a chooser; Home closes. */
    private void checkResult(Class<? extends Activity> c, int scanned, int share, int home) {
        Activity a = open(c, 7);
        assertEquals("Scanned 7 app. No virus found", text(a, scanned));
        assertEquals(View.VISIBLE, a.findViewById(scanned).getVisibility());
        // A count of -1 makes the line INVISIBLE, which keeps its space in the layout.
        assertEquals(View.INVISIBLE, open(c, -1).findViewById(scanned).getVisibility());
        Intent chooser = click(a, share);
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        // The chooser wraps the actual send intent in EXTRA_INTENT.
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT, Intent.class);
        assertEquals(Intent.ACTION_SEND, send.getAction());
        // The shared text is the http store link, not the market: one.
        assertEquals("http://play.google.com/store/apps/details?id=" + app.getPackageName(),
                send.getStringExtra(Intent.EXTRA_TEXT));
        assertFalse(a.isFinishing());
        click(a, home);
        assertTrue(a.isFinishing());
    }

    /** Five buttons shown, both texts animate at once and the timers replay them until destroy. */
    @Test
    public void freeHomeShowsButtonsAndAnimatedTexts() throws InterruptedException {
        // Only create() runs at first, which shows that the animations are attached in onCreate,
        // before start.
        ActivityController<MainActivity> c = Robolectric.buildActivity(MainActivity.class).create();
        MainActivity a = c.get();
        assertSame(a.firstAnimation, a.findViewById(R.id.text_animation_scan).getAnimation());
        assertSame(a.secondAnimation, a.findViewById(R.id.text_animation_scan2).getAnimation());
        c.start().postCreate(null).resume().visible();
        for (int id : new int[] {R.id.btnScan, R.id.btnBoxApp, R.id.btnMoreApp, R.id.btnSetting, R.id.btnRate}) {
            assertTrue(a.findViewById(id).isShown() && a.findViewById(id).hasOnClickListeners());
        }
        shadowOf(Looper.getMainLooper()).idle();
        // Height is non-zero only after a layout pass, which idling the looper lets run.
        assertTrue(a.findViewById(R.id.btnScan).getHeight() > 0);
        // Polls for up to 250 × 20 ms, about 5 s, until messages 1 and 3 are both queued on the
        // screen's handler.
        for (int n = 0; n < 250 && !(a.handler.hasMessages(1) && a.handler.hasMessages(3)); n++) Thread.sleep(20);
        assertTrue(a.handler.hasMessages(1) && a.handler.hasMessages(3));
        assertEquals(View.INVISIBLE, a.findViewById(R.id.imgLoadProcess).getVisibility());
        c.pause().stop().destroy();
        // After destroy, the test empties the handler and waits 1.3 s; any message queued again in
        // that time fails the check.
        a.handler.removeCallbacksAndMessages(null);
        Thread.sleep(1300);
        assertFalse(a.handler.hasMessages(1) || a.handler.hasMessages(3));
    }

    /** The scan screen opens only when the spin ends. */
    @Test
    public void freeScanSpinsThenOpensScanScreen() {
        MainActivity a = open(MainActivity.class, 0);
        // The click starts the spin and disables the button, and nothing opens until the looper is
        // run forward.
        a.findViewById(R.id.btnScan).performClick();
        assertNotNull(a.findViewById(R.id.imgLoadProcess).getAnimation());
        assertNull(shadowOf(app).getNextStartedActivity());
        assertFalse(a.findViewById(R.id.btnScan).isEnabled());
        // idleFor moves the main looper clock on by one second, which lets the spin finish.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertEquals(View.VISIBLE, a.findViewById(R.id.imgLoadProcess).getVisibility());
        assertOpens(shadowOf(app).getNextStartedActivity(), PaddyScanActivity.class);
    }

    @Test
    public void freeSettingsOpensSettings() {
        assertOpens(click(open(MainActivity.class, 0), R.id.btnSetting), PaddySettingsActivity.class);
    }

    @Test
    public void freeMoreAppsOpensPublisherSearch() {
        assertView(click(open(MainActivity.class, 0), R.id.btnMoreApp), PUB + "Netlink+Mobile+Security");
    }

    @Test
    public void freeRateOpensOwnStorePage() {
        assertView(click(open(MainActivity.class, 0), R.id.btnRate), STORE + app.getPackageName());
    }

    @Test
    public void freeCompanionAppLaunchesOrOpensStore() {
        MainActivity a = open(MainActivity.class, 0);
        String lock = "com.obvofen.applock";
        // Without the companion app installed, the button opens its store page.
        assertView(click(a, R.id.btnBoxApp), STORE + lock);
        ShadowPackageManager pm = shadowOf(app.getPackageManager());
        ComponentName main = new ComponentName(lock, lock + ".Main");
        // Registering a MAIN/LAUNCHER activity for the package makes it count as installed, so the
        // same button now launches it.
        pm.addActivityIfNotPresent(main);
        IntentFilter filter = new IntentFilter(Intent.ACTION_MAIN);
        filter.addCategory(Intent.CATEGORY_LAUNCHER);
        pm.addIntentFilterForActivity(main, filter);
        assertEquals(main, click(a, R.id.btnBoxApp).getComponent());
    }

    @Test
    public void freeResultScreen() {
        checkResult(PaddyCompletedActivity.class, R.id.app_scanned, R.id.item_share_to_friends,
                R.id.item_back_home_completed);
    }

    @Test
    public void proResultScreen() {
        checkResult(PaddyCompletedProActivity.class, R.id.text_scanned_completed_pro, R.id.item_share_to_friends_pro,
                R.id.item_back_home_completed_pro);
    }

    @Test
    public void proScanLabelStartsProScan() {
        PaddyMainProActivity a = open(PaddyMainProActivity.class, 0);
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(a.findViewById(R.id.text_scan_mainscreen_pro).getHeight() > 0);
        assertOpens(click(a, R.id.text_scan_mainscreen_pro), PaddyScanProActivity.class);
    }

    @Test
    public void proSettingsOpensProSettings() {
        assertOpens(click(open(PaddyMainProActivity.class, 0), R.id.item_setting_mainscreen_pro),
                PaddySettingsProActivity.class);
    }

    /** Every random branch ends on the publisher search, since no ad is ready. */
    @Test
    public void proMoreAppsEndsOnStore() {
        PaddyMainProActivity a = open(PaddyMainProActivity.class, 0);
        // Twelve clicks cover the random branches, and each must end on the publisher search.
        for (int n = 0; n < 12; n++) {
            assertView(click(a, R.id.item_moreapp_mainscreen_pro), PUB + "Sample+Developer+Studio");
        }
    }

    /** TIME_REGISTER 10 days ago leaves 20 of 30; no registration yet shows the default contact. */
    @Test
    public void proLikeUsShowsVersionContactAndDaysLeft() {
        // 10 × 86400000 ms is ten days before now, so 30 − 10 leaves 20 days.
        app.getSharedPreferences(PaddyApplication.PREFERENCES_NAME, 0).edit()
                .putLong("TIME_REGISTER", System.currentTimeMillis() - 10 * 86400000L).commit();
        click(open(PaddyMainProActivity.class, 0), R.id.item_likeus_pro);
        Dialog d = ShadowDialog.getLatestDialog();
        assertTrue(d.isShowing());
        assertEquals("Version 1.0", text(d, R.id.text_version_dialog_pro));
        assertEquals("Pro expires in 20 days", text(d, R.id.text_expire_date_pro));
        // No contact info is stored in this test, so the dialog shows its default contact values.
        assertEquals("Sample Mobile", text(d, R.id.text_name_user_pro));
        assertEquals("55FE35", text(d, R.id.text_code_register_pro));
        assertEquals("contact@mail.example", text(d, R.id.text_email_pro));
        assertEquals("+15550100000", text(d, R.id.text_phone_number_pro));
    }

    /** Without a store app, Rate and pro More apps fall back to the web pages. */
    @Test
    public void storeLinksFallBackToWebWithoutStoreApp() {
        // With checkActivities on, starting an intent that nothing resolves throws
        // ActivityNotFoundException, as on a device without a store app.
        shadowOf(app).checkActivities(true);
        ShadowPackageManager pm = shadowOf(app.getPackageManager());
        ComponentName web = new ComponentName("web", "web.Browser");
        pm.addActivityIfNotPresent(web);
        IntentFilter filter = new IntentFilter(Intent.ACTION_VIEW);
        filter.addCategory(Intent.CATEGORY_DEFAULT);
        filter.addDataScheme("http");
        // A browser for the http scheme lets the web fallback resolve.
        pm.addIntentFilterForActivity(web, filter);
        String http = "http://play.google.com/store/";
        assertView(click(open(MainActivity.class, 0), R.id.btnRate), http + "apps/details?id=" + app.getPackageName());
        PaddyMainProActivity a = open(PaddyMainProActivity.class, 0);
        for (int n = 0; n < 12; n++) {
            assertView(click(a, R.id.item_moreapp_mainscreen_pro), http + "search?q=pub:Sample+Developer+Studio");
        }
    }
}
