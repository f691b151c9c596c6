/*
 * Screen that unlocks the pro flag in two steps: registering on a separate screen, then sharing a
 * store link on Facebook. onCreate builds the views and creates the CallbackManager. onResume
 * re-reads the stored contact info so that only the next step is clickable. onActivityResult
 * forwards results to the CallbackManager so the login and share flows can report back. A
 * successful share, handled by shareCallback, writes ACTIVATE_PRO and IS_SHOW_NOTIFICATION to the
 * shared preferences and moves on to the success screen, while a cancel or error writes
 * ACTIVATE_PRO as false.
 */
package com.obvofen.free.antivirus.upgrade;

import android.accounts.Account;
import android.accounts.AccountManager;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.SharedPreferences.Editor;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.facebook.AccessToken;
import com.facebook.CallbackManager;
import com.facebook.FacebookCallback;
import com.facebook.FacebookException;
import com.facebook.FacebookSdk;
import com.facebook.Profile;
import com.facebook.appevents.AppEventsLogger;
import com.facebook.login.LoginManager;
import com.facebook.login.LoginResult;
import com.facebook.share.ShareApi;
import com.facebook.share.Sharer;
import com.facebook.share.model.ShareLinkContent;
import com.facebook.share.widget.ShareDialog;
import com.google.gson.Gson;
import com.gpaddy.helper.StatusBarHelper;
import com.obvofen.model.ContactInfo;
import com.obvofen.free.antivirus.R;
import com.obvofen.free.antivirus.utils.AnalyticsEvents;
import com.obvofen.free.antivirus.utils.PaddyApplication;

import java.util.Arrays;

@SuppressWarnings("unused")
public class PaddyUptoProActivity extends Activity {
	/**
	 * Created in onCreate after initViews; the login and share callbacks are registered on it, and
	 * it only hears back because onActivityResult forwards every result to it.
	 */
	private CallbackManager callbackManager;
	private View statusBarView;
	private TextView textUpgradeFree, textAskCompleteToUpgrade, textRegister, textShareFacebook, textThanks;
	private RelativeLayout layoutRegister, layoutShareFacebook;
	/**
	 * Reassigned from getSharedPreferences each time it is used, in updateViews and in every
	 * branch of shareCallback, rather than set once.
	 */
	private SharedPreferences preferences;
	private ImageView imageCheckRegister, imageCheckShareFacebook;

	/**
	 * Returns the first account of type "com.google", or null when the device has none; with
	 * several such accounts only the first one listed counts.
	 */
	private Account getGoogleAccount(final AccountManager am) {
		final Account[] accounts = am.getAccountsByType("com.google");
		return accounts.length > 0 ? accounts[0] : null;
	}

	/**
	 * Gives the name of that first Google account, or null when there is none; updateViews
	 * compares this value with the stored email.
	 */
	private String getAccountName(Activity activity) {
		final AccountManager am = AccountManager.get(this);
		final Account googleAccount = getGoogleAccount(am);
		if (googleAccount == null) {
			return null;
		} else {
			return googleAccount.name;
		}
	}

	private void initViews() {
		statusBarView = findViewById(R.id.view_statusbar_upto_pro);
		StatusBarHelper.setStatusBarColor(statusBarView, getResources().getColor(R.color.color_status_bar_pro), this);
		textUpgradeFree = (TextView) findViewById(R.id.text_upgrade_free);
		textAskCompleteToUpgrade = (TextView) findViewById(R.id.text_ask_complete_to_upgrade);
		textRegister = (TextView) findViewById(R.id.text_register);
		textShareFacebook = (TextView) findViewById(R.id.text_share_facebook);
		textThanks = (TextView) findViewById(R.id.text_thanks);
		textUpgradeFree.setTypeface(PaddyApplication.FONT_BOLD);
		textAskCompleteToUpgrade.setTypeface(PaddyApplication.FONT_REGULAR);
		textRegister.setTypeface(PaddyApplication.FONT_REGULAR);
		textShareFacebook.setTypeface(PaddyApplication.FONT_REGULAR);
		textThanks.setTypeface(PaddyApplication.FONT_LIGHT);
		imageCheckRegister = (ImageView) findViewById(R.id.image_check_register);
		imageCheckShareFacebook = (ImageView) findViewById(R.id.image_check_share_facebook);
		layoutRegister = (RelativeLayout) findViewById(R.id.layout_register);
		layoutShareFacebook = (RelativeLayout) findViewById(R.id.layout_share_facebook);
		// The register step opens the registration screen and finishes this activity, so this
		// screen is not kept on the back stack beneath it.
		layoutRegister.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent = new Intent(PaddyUptoProActivity.this, PaddyRegisterActivity.class);
				startActivity(intent);
				finish();
			}
		});
		// updateViews runs after this in onResume, and its setClickable calls override the
		// clickable flag that setOnClickListener turns on, so this step only responds once
		// registration matches.
		layoutShareFacebook.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Toast.makeText(getApplicationContext(), "Share Facebook", Toast.LENGTH_SHORT).show();
				AppEventsLogger.newLogger(PaddyUptoProActivity.this).logEvent(AnalyticsEvents.SHARE_FACEBOOK);
				shareOnFacebook();
			}
		});
	}

	/**
	 * Counts as logged in only when a current access token exists and carries both the "email" and
	 * "user_posts" permissions; a token lacking either sends shareOnFacebook down the login path
	 * again.
	 */
	private boolean isFacebookLoggedIn() {
		boolean isLogin;
		AccessToken accessToken = AccessToken.getCurrentAccessToken();
		if (accessToken != null && accessToken.getPermissions().contains("email") && accessToken.getPermissions().contains("user_posts")) {
			isLogin = true;
		} else
			isLogin = false;
		return isLogin;
	}

	/**
	 * With a suitable token it shares at once; otherwise it requests login with the two
	 * permissions and shares from the login success callback. Both paths prefer the ShareDialog
	 * and fall back to ShareApi only when a current profile exists; if neither applies, nothing is
	 * posted. Any exception is shown as a toast, and the appended "" lets a null message still
	 * print.
	 */
	private void shareOnFacebook() {
		try {
			if (isFacebookLoggedIn()) {
				Toast.makeText(getApplicationContext(), "PostStatus", Toast.LENGTH_SHORT).show();
				Profile nProfile = Profile.getCurrentProfile();
				// The link is built from this app's package name, so the shared URL always points
				// at the installed package's store page.
				ShareLinkContent content = new ShareLinkContent.Builder().setContentTitle("GP Antivirus 2015").setContentDescription("Best Antivirus for Android").setContentUrl(Uri.parse("http://play.google.com/store/apps/details?id=" + getPackageName())).build();
				if (ShareDialog.canShow(ShareLinkContent.class)) {
					Toast.makeText(getApplicationContext(), "PostStatus - 2nd", Toast.LENGTH_SHORT).show();
					ShareDialog shareDialog = new ShareDialog(PaddyUptoProActivity.this);
					// The dialog reports its outcome through callbackManager, which is why
					// onActivityResult has to forward results.
					shareDialog.registerCallback(callbackManager, shareCallback);
					shareDialog.show(content);
				} else if (nProfile != null) {
					Toast.makeText(getApplicationContext(), "PostStatus - 3rdt", Toast.LENGTH_SHORT).show();
					ShareApi.share(content, shareCallback);
				}
			} else {
				Toast.makeText(getApplicationContext(), "logIn", Toast.LENGTH_SHORT).show();
				// The login result comes back through onActivityResult into callbackManager after
				// this method has returned, so the callback registered just below is in place by
				// the time it is delivered.
				LoginManager.getInstance().logInWithReadPermissions(PaddyUptoProActivity.this, Arrays.asList("email", "user_posts"));
				LoginManager.getInstance().registerCallback(callbackManager, new FacebookCallback<LoginResult>() {
					@Override
					public void onSuccess(LoginResult loginResult) {
						Toast.makeText(getApplicationContext(), "Login Sucess", Toast.LENGTH_SHORT).show();
						Profile nProfile = Profile.getCurrentProfile();
						ShareLinkContent content = new ShareLinkContent.Builder().setContentTitle("GP Antivirus 2015").setContentDescription("Best Antivirus for Android").setContentUrl(Uri.parse("http://play.google.com/store/apps/details?id=" + getPackageName())).build();
						if (ShareDialog.canShow(ShareLinkContent.class)) {
							Toast.makeText(getApplicationContext(), "PostStatus - 2nd", Toast.LENGTH_SHORT).show();
							ShareDialog shareDialog = new ShareDialog(PaddyUptoProActivity.this);
							shareDialog.registerCallback(callbackManager, shareCallback);
							shareDialog.show(content);
						} else if (nProfile != null) {
							Toast.makeText(getApplicationContext(), "PostStatus - 3rdt", Toast.LENGTH_SHORT).show();
							ShareApi.share(content, shareCallback);
						}
					}

					@Override
					public void onCancel() {
						Toast.makeText(getApplicationContext(), "Login Cancel", Toast.LENGTH_SHORT).show();

					}

					@Override
					public void onError(FacebookException e) {
						Toast.makeText(getApplicationContext(), "Login Error", Toast.LENGTH_SHORT).show();
					}
				});
			}
		} catch (Exception e) {
			Toast.makeText(getApplicationContext(), e.getMessage() + "", Toast.LENGTH_SHORT).show();
		}
	}

	/**
	 * Handles the share outcome for both the ShareDialog path and the ShareApi path. Success
	 * persists the pro flags before finishing and starting the success screen. Cancel and error
	 * reset ACTIVATE_PRO to false and hide the share check mark.
	 */
	private FacebookCallback<Sharer.Result> shareCallback = new FacebookCallback<Sharer.Result>() {
		@SuppressWarnings("unused")
		@Override
		public void onSuccess(Sharer.Result result) {
			preferences = getSharedPreferences(PaddyApplication.PREFERENCES_NAME, Context.MODE_PRIVATE);
			Editor editor = preferences.edit();
			editor.putBoolean("ACTIVATE_PRO", true);
			editor.putBoolean("IS_SHOW_NOTIFICATION", true);
			// commit writes synchronously, so the flags are stored before finish and the next
			// screen reads them.
			editor.commit();
			Profile profile = Profile.getCurrentProfile();
			String postId = result.getPostId();
			imageCheckShareFacebook.setVisibility(View.VISIBLE);
			finish();
			Intent intentSuccessfull = new Intent(PaddyUptoProActivity.this, PaddySuccessfulRegisterActivity.class);
			startActivity(intentSuccessfull);
			Toast.makeText(getApplicationContext(), "" + getString(R.string.paddy_text_register_success), Toast.LENGTH_SHORT).show();
		}

		@Override
		public void onCancel() {
			Toast.makeText(getApplicationContext(), "onCancel", Toast.LENGTH_SHORT).show();
			preferences = getSharedPreferences(PaddyApplication.PREFERENCES_NAME, Context.MODE_PRIVATE);
			Editor editor = preferences.edit();
			editor.putBoolean("ACTIVATE_PRO", false);
			editor.commit();
			imageCheckShareFacebook.setVisibility(View.GONE);
		}

		@Override
		public void onError(FacebookException error) {
			Toast.makeText(getApplicationContext(), "OnError", Toast.LENGTH_SHORT).show();
			preferences = getSharedPreferences(PaddyApplication.PREFERENCES_NAME, Context.MODE_PRIVATE);
			Editor editor = preferences.edit();
			editor.putBoolean("ACTIVATE_PRO", false);
			editor.commit();
			imageCheckShareFacebook.setVisibility(View.GONE);
		}
	};

	/**
	 * Reads the contact info stored as JSON under CONTACT_INFO_KEY. When nothing is stored, a
	 * default ContactInfo serialized by Gson is parsed instead, so a first run still yields an
	 * object. It then toggles the steps: when registered, share is enabled and register is
	 * disabled, and otherwise the reverse.
	 */
	private void updateViews() {
		preferences = getSharedPreferences(PaddyApplication.PREFERENCES_NAME, Context.MODE_PRIVATE);
		Gson gson = new Gson();
		String defaultContactInfoJson = gson.toJson(new ContactInfo("Sample Mobile", "55FE35", "contact@mail.example", "+15550100000", "Vietnam"));
		String contactInfoJson = preferences.getString(PaddyApplication.CONTACT_INFO_KEY, defaultContactInfoJson);
		ContactInfo contactInfo = gson.fromJson(contactInfoJson, ContactInfo.class);

		// Registration counts as done when the stored email matches the device's Google account
		if (contactInfo.getEmail().equals(getAccountName(this))) {
			imageCheckRegister.setVisibility(View.VISIBLE);
			layoutShareFacebook.setClickable(true);
			layoutRegister.setClickable(false);
		} else {
			imageCheckRegister.setVisibility(View.GONE);
			layoutShareFacebook.setClickable(false);
			layoutRegister.setClickable(true);
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Every result is passed on so that the Facebook login and share flows can reach the
		// callbacks registered on this manager.
		if (callbackManager != null)
			callbackManager.onActivityResult(requestCode, resultCode, data);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.paddy_upto_proversion);
		initViews();
		// Facebook calls only start from a click, which cannot happen before onCreate returns, so
		// initializing the SDK after initViews is early enough.
		FacebookSdk.sdkInitialize(getApplicationContext());
		callbackManager = CallbackManager.Factory.create();
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Runs each time the screen returns to the foreground, so coming back from another screen
		// refreshes which step is enabled.
		updateViews();
	}
}
