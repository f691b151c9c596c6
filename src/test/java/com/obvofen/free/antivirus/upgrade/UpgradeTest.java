/*
 * Drives the free-to-pro upgrade under Robolectric: registering from Settings, logging in to
 * Facebook and sharing, then unlocking the pro edition. The helpers chain screens the way a user
 * would. After each click they drain the main looper, then build the next screen from the intent
 * the previous activity started, so its extras carry over. State passes between steps only through
 * the app's shared preferences (the ContactInfo JSON, TIME_REGISTER, ACTIVATE_PRO) and the static
 * current AccessToken. Results of the Facebook screens are fed back by hand with receiveResult,
 * always login first, then share.
 */
package com.obvofen.free.antivirus.upgrade;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.accounts.Account;
import android.accounts.AccountManager;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Looper;
import android.widget.EditText;

import com.facebook.AccessToken;
import com.facebook.CallbackManager;
import com.google.gson.Gson;
import com.obvofen.free.antivirus.R;
import com.obvofen.free.antivirus.screen.MainActivity;
import com.obvofen.free.antivirus.screen.PaddySettingsActivity;
import com.obvofen.free.antivirus.utils.PaddyApplication;
import com.obvofen.model.ContactInfo;
import com.obvofen.pro.antivirus.screen.PaddyMainProActivity;

import java.util.Arrays;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity.IntentForResult;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class UpgradeTest {
    private static final String EMAIL = "me@example.com";
    private final Context app = RuntimeEnvironment.getApplication();
    private SharedPreferences prefs;

    @Before
    public void setUp() {
        // The current token is a static field, so it is cleared before each test. With no token,
        // every click on Share has to log in first.
        AccessToken.setCurrentAccessToken(null);
        // This is the same preferences file the app reads, so tests can seed registration and
        // check what the app wrote.
        prefs = app.getSharedPreferences(PaddyApplication.PREFERENCES_NAME, Context.MODE_PRIVATE);
        // One Google account with EMAIL gives the register screen an address to show, which the
        // first test expects in the email field.
        shadowOf(AccountManager.get(app)).addAccount(new Account(EMAIL, "com.google"));
    }

    private static void idle() {
        // Runs everything queued on the main looper, so work posted by a click or by a delivered
        // result is done before the next assertion.
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static <T extends Activity> T next(Activity from, Class<T> type) {
        // Takes the oldest intent the activity started and removes it from the shadow's queue. If
        // the screen started nothing, this gives null and the next line throws.
        Intent intent = shadowOf(from).getNextStartedActivity();
        assertEquals(type.getName(), intent.getComponent().getClassName());
        // The target is built from that very intent, so extras set by the previous screen reach
        // it, and setup() brings it up to resumed.
        return Robolectric.buildActivity(type, intent).setup().get();
    }

    private static void click(Activity a, int id) {
        a.findViewById(id).performClick();
        idle();
    }

    private static void type(Activity a, int id, String text) {
        ((EditText) a.findViewById(id)).setText(text);
    }

    private PaddyRegisterActivity openRegister() {
        // The path runs from Settings through its upgrade row to the upgrade screen, then through
        // that screen's register row.
        PaddySettingsActivity settings = Robolectric.buildActivity(PaddySettingsActivity.class).setup().get();
        click(settings, R.id.layout_upgrade_pro);
        PaddyUptoProActivity upgrade = next(settings, PaddyUptoProActivity.class);
        click(upgrade, R.id.layout_register);
        return next(upgrade, PaddyRegisterActivity.class);
    }

    /** Registered, clicks Share while logged out, the Facebook app grants the login: returns the share started. */
    private IntentForResult openShare(PaddyUptoProActivity upgrade) {
        // With no current token, Share starts the login screen for result before anything else.
        click(upgrade, R.id.layout_share_facebook);
        IntentForResult login = shadowOf(upgrade).getNextStartedActivityForResult();
        assertEquals(CallbackManager.LOGIN_REQUEST_CODE, login.requestCode);
        // Answering the login request with RESULT_OK lets the upgrade screen go on to start the
        // share, which becomes its next activity started for result.
        shadowOf(upgrade).receiveResult(login.intent, Activity.RESULT_OK, new Intent());
        idle();
        return shadowOf(upgrade).getNextStartedActivityForResult();
    }

    private PaddyUptoProActivity registered() {
        // commit() writes synchronously, so the ContactInfo is already stored when the upgrade
        // screen is created and reads it.
        prefs.edit().putString(PaddyApplication.CONTACT_INFO_KEY,
                new Gson().toJson(new ContactInfo("Me", "0A1B2C", EMAIL, "123", "VN"))).commit();
        return Robolectric.buildActivity(PaddyUptoProActivity.class).setup().get();
    }

    private PaddyUptoProActivity shared(int resultCode, Intent data) {
        PaddyUptoProActivity upgrade = registered();
        // The share request is answered with the given code and data; data may be null, as in the
        // cancel test.
        shadowOf(upgrade).receiveResult(openShare(upgrade).intent, resultCode, data);
        idle();
        return upgrade;
    }

    private PaddyUptoProActivity unlock() {
        return shared(Activity.RESULT_OK, new Intent().putExtra(CallbackManager.EXTRA_POST_ID, "1_2"));
    }

    /** Settings -> Upgrade -> Register with the account's email stores it and unlocks the share row. */
    @Test
    public void registerStoresAccountEmailAndEnablesShare() {
        PaddyRegisterActivity register = openRegister();
        // The email field is filled from the account added in setUp, so the test never types it;
        // only name, phone and country are typed.
        assertEquals(EMAIL, ((EditText) register.findViewById(R.id.edit_email)).getText().toString());
        type(register, R.id.edit_name, "Me");
        type(register, R.id.edit_phone, "123");
        type(register, R.id.edit_country, "VN");
        // This timestamp and the time read after the click bracket TIME_REGISTER. A missing value
        // reads as 0 and fails the check.
        long before = System.currentTimeMillis();
        click(register, R.id.button_register);
        ContactInfo info = new Gson().fromJson(prefs.getString(PaddyApplication.CONTACT_INFO_KEY, null), ContactInfo.class);
        assertEquals(EMAIL, info.getEmail());
        // The code must be six uppercase hex digits, like the "0A1B2C" that registered() stores.
        assertTrue(info.getCode().matches("[0-9A-F]{6}"));
        long time = prefs.getLong("TIME_REGISTER", 0);
        assertTrue(time >= before && time <= System.currentTimeMillis());
        assertTrue(register.isFinishing());
        // The register screen finishes and reopens the upgrade screen. There the share row is now
        // clickable and the register row is not.
        PaddyUptoProActivity upgrade = next(register, PaddyUptoProActivity.class);
        assertTrue(upgrade.findViewById(R.id.layout_share_facebook).isClickable());
        assertFalse(upgrade.findViewById(R.id.layout_register).isClickable());
    }

    /** Register with a field empty says so and stores nothing. */
    @Test
    public void emptyFieldIsRefused() {
        PaddyRegisterActivity register = openRegister();
        type(register, R.id.edit_name, "Me");
        // Country is left empty, so the form must be refused.
        type(register, R.id.edit_phone, "123");
        click(register, R.id.button_register);
        assertEquals(app.getString(R.string.paddy_text_fill_all_fields), ShadowToast.getTextOfLatestToast());
        assertFalse(prefs.contains(PaddyApplication.CONTACT_INFO_KEY));
        assertFalse(register.isFinishing());
    }

    /** Unregistered, the share row cannot be clicked. */
    @Test
    public void shareRowLockedWhileUnregistered() {
        // Nothing is stored under CONTACT_INFO_KEY, so the upgrade screen starts unregistered.
        PaddyUptoProActivity upgrade = Robolectric.buildActivity(PaddyUptoProActivity.class).setup().get();
        assertFalse(upgrade.findViewById(R.id.layout_share_facebook).isClickable());
    }

    /** Registered and logged in, Share starts the Facebook share. */
    @Test
    public void shareOpensFacebookShare() {
        // openShare logs in first, because setUp cleared the token, and returns the share started
        // after that login.
        IntentForResult share = openShare(registered());
        assertEquals(CallbackManager.SHARE_REQUEST_CODE, share.requestCode);
        assertEquals("com.facebook.SHARE", share.intent.getAction());
    }

    /** A token with both permissions shares at once; one lacking user_posts logs in first. */
    @Test
    public void shareLogsInOnlyWithoutFullToken() {
        PaddyUptoProActivity upgrade = registered();
        // A token granting only email must still go through login.
        AccessToken.setCurrentAccessToken(new AccessToken(Arrays.asList("email")));
        click(upgrade, R.id.layout_share_facebook);
        assertEquals(CallbackManager.LOGIN_REQUEST_CODE, shadowOf(upgrade).getNextStartedActivityForResult().requestCode);
        // With both email and user_posts granted, this click must start the share without logging
        // in.
        AccessToken.setCurrentAccessToken(new AccessToken(Arrays.asList("email", "user_posts")));
        click(upgrade, R.id.layout_share_facebook);
        assertEquals(CallbackManager.SHARE_REQUEST_CODE, shadowOf(upgrade).getNextStartedActivityForResult().requestCode);
    }

    /** A cancelled share leaves the free edition. */
    @Test
    public void cancelledShareStaysFree() {
        // A cancelled share with no data must neither set ACTIVATE_PRO nor close the upgrade
        // screen.
        PaddyUptoProActivity upgrade = shared(Activity.RESULT_CANCELED, null);
        assertFalse(prefs.getBoolean("ACTIVATE_PRO", false));
        assertFalse(upgrade.isFinishing());
    }

    /** A successful share activates pro and opens the success screen, whose button opens the pro home. */
    @Test
    public void successfulShareActivatesPro() {
        PaddyUptoProActivity upgrade = unlock();
        assertTrue(prefs.getBoolean("ACTIVATE_PRO", false));
        assertTrue(upgrade.isFinishing());
        PaddySuccessfulRegisterActivity success = next(upgrade, PaddySuccessfulRegisterActivity.class);
        click(success, R.id.button_open_pro);
        assertEquals(PaddyMainProActivity.class.getName(),
                shadowOf(success).getNextStartedActivity().getComponent().getClassName());
    }

    /** Once unlocked, the launcher opens the pro home. */
    @Test
    public void launchAfterUnlockOpensProHome() {
        unlock();
        // Only create() runs, so MainActivity must already redirect to the pro home from onCreate
        // once pro is unlocked.
        MainActivity main = Robolectric.buildActivity(MainActivity.class).create().get();
        assertTrue(main.isFinishing());
        assertEquals(PaddyMainProActivity.class.getName(),
                shadowOf(main).getNextStartedActivity().getComponent().getClassName());
    }
}
