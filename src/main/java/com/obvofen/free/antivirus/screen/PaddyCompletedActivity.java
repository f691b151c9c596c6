/*
 * Shows the result screen after a scan and offers sharing, going home and full-screen ads.
 * onCreate must run initViews first, because it finds the views and the ad container that
 * setListeners and loadBanner then use. setupInterstitial then creates and starts loading the
 * full-screen ad. The home button shows that ad only when it has loaded and InstallTimeChecker
 * reports an install that is not new; the ad's close handler reloads it and finishes, so either
 * path leaves the screen. The scanned count comes from the number_scanned_files extra, where -1
 * hides the summary line.
 */
package com.obvofen.free.antivirus.screen;

import android.annotation.SuppressLint;
import android.app.ActionBar;
import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.facebook.CallbackManager;
import com.facebook.FacebookCallback;
import com.facebook.FacebookException;
import com.facebook.ads.AdView;
import com.facebook.appevents.AppEventsLogger;
import com.facebook.share.Sharer;
import com.gc.materialdesign.views.LayoutRipple;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.InterstitialAd;
import com.gpaddy.helper.RippleHelper;
import com.gpaddy.helper.StatusBarHelper;
import com.obvofen.free.antivirus.R;
import com.obvofen.free.antivirus.utils.InstallTimeChecker;
import com.obvofen.free.antivirus.utils.PaddyApplication;

public class PaddyCompletedActivity extends Activity
{
	private InterstitialAd mInterstitialAd;
	private com.facebook.ads.InterstitialAd facebookInterstitialAd;
	/**
	 * Checked and cleared by showInterstitialIfReady so one loaded ad is shown at most once.
	 */
	private boolean facebookAdReady ;
	
	// Fields
	private View statusBarView;
	private ImageView safeIcon;
	private TextView scannedText;
	private LayoutRipple shareButton;
	private LayoutRipple homeButton;
		
	private com.google.android.gms.ads.AdView mAdView;
	private AdView fAdView;
	
	private TextView safeText;
	private TextView cleanSafeText;
	private TextView homeSafeText;
	
	private ActionBar actionBar;
	
	CallbackManager callbackManager;
	
	private Bundle extras;
	
	private RelativeLayout adsLayout;
	
	/**
	 * Only the cancel and error outcomes show a toast; a successful share reads the post id and
	 * does nothing else.
	 */
	private FacebookCallback<Sharer.Result> shareCallback = new FacebookCallback<Sharer.Result>() {
		 
		public void handleShareResult(Sharer.Result result) {
			result.getPostId();
		}
	 
		@Override
		public void onCancel() {
			Toast.makeText(getApplicationContext(), "onCancel",
					Toast.LENGTH_SHORT).show();
		}
	 
		@Override
		public void onError(FacebookException ex) {
			Toast.makeText(getApplicationContext(), "OnError",
					Toast.LENGTH_SHORT).show();
		}
	 
		@Override
		public void onSuccess(Sharer.Result result) {
			handleShareResult(result);
		}
	};
	
	/**
	 * Called at setup and again after each close, so a fresh ad is requested once the previous one
	 * has been shown.
	 */
	private void loadInterstitial()
	{
		AdRequest adRequest = new AdRequest.Builder()
				.addTestDevice("YOUR_TEST_DEVICE_ID")  // An example device ID
				.build();
		mInterstitialAd.loadAd(adRequest);
	}
	
	private void loadBanner(ViewGroup layout)
	{
		mAdView = new com.google.android.gms.ads.AdView(this);
		mAdView.setAdSize(AdSize.SMART_BANNER);
		mAdView.setBackgroundColor(Color.TRANSPARENT);
		mAdView.setAdUnitId("YOUR_BANNER_AD_UNIT_ID");
		
		RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(
                RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
        params.addRule(RelativeLayout.CENTER_HORIZONTAL);
        mAdView.setLayoutParams(params);
        layout.addView(mAdView);
        
        AdRequest.Builder builder = new AdRequest.Builder();
		builder.addTestDevice("YOUR_TEST_DEVICE_ID");
		AdRequest adRequest = builder.build();
		mAdView.loadAd(adRequest);
		
	}
	
	/**
	 * Set up full screen ad
	 */
	private void setupInterstitial() {
		mInterstitialAd = new InterstitialAd(this);
		mInterstitialAd.setAdUnitId("YOUR_INTERSTITIAL_AD_UNIT_ID");
		
		mInterstitialAd.setAdListener(new AdListener() {
			
			@Override
			public void onAdClosed() {
				// Reloading before finish lets the next load start even as the screen closes;
				// finish makes a closed ad end the same way as the home button without an ad.
				loadInterstitial();
				finish();
			}
		});
		loadInterstitial();
			
	}
	
	@SuppressLint("NewApi")
	private void initViews()
	{			
		
		adsLayout = (RelativeLayout) findViewById(R.id.layout_ads_complete_screen);

		// getActionBar only exists from Honeycomb on, so older devices skip hiding it.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB)
		{
			actionBar = getActionBar();
			if (actionBar != null)
				actionBar.hide();
		}
				
		statusBarView = findViewById(R.id.viewstatusbar_completedscreen);
		StatusBarHelper.setStatusBarColor(statusBarView, Color.parseColor("#0277BD"), this);
		safeIcon = (ImageView) findViewById(R.id.ic_safe);
		scannedText = (TextView) findViewById(R.id.app_scanned);
		shareButton = (LayoutRipple) findViewById(R.id.item_share_to_friends);
		homeButton = (LayoutRipple) findViewById(R.id.item_back_home_completed);
		
		safeText = (TextView) findViewById(R.id.text_safe);
		cleanSafeText = (TextView) findViewById(R.id.text_clean_safe);
		homeSafeText = (TextView) findViewById(R.id.text_home_safe);
		safeText.setTypeface(PaddyApplication.FONT_REGULAR);
		cleanSafeText.setTypeface(PaddyApplication.FONT_REGULAR);
		homeSafeText.setTypeface(PaddyApplication.FONT_REGULAR);
		
		RippleHelper.setRipple(shareButton, "#666666", 30);
		RippleHelper.setRipple(homeButton, "#666666", 30);
		
		extras = this.getIntent().getExtras();
		int numberOfScannedApps = 0;
		if (extras != null) {
			// A missing key yields 0, so an absent count still shows the summary with zero.
			numberOfScannedApps = extras.getInt("number_scanned_files");
		}
		
		// Counts above 1 and any other value except -1 build the same text: scanned label, the
		// count, the app label, a dot and the no-virus message; 5 gives scanned 5 app. followed by
		// that message.
		if (numberOfScannedApps > 1) {
			scannedText.setText(getResources().getText(R.string.scanned) + " "
					+ numberOfScannedApps + " " + getResources().getText(R.string.app)
					+ "." + getResources().getText(R.string.no_virus_found));
		} else {
			// -1 hides the summary line, while 0 or 1 still shows it with that number.
			if (numberOfScannedApps == -1)
					scannedText.setVisibility(View.INVISIBLE);
			else{
				scannedText.setText(getResources().getText(R.string.scanned) + " "
					+ numberOfScannedApps + " " + getResources().getText(R.string.app)
					+ "." + getResources().getText(R.string.no_virus_found));
			}
		}
	}
	
	private void setListeners()
	{
	
		homeButton.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				
				// Both conditions are needed; a loaded ad on a new install, or any install with no
				// ad ready, just finishes.
				boolean condition = mInterstitialAd.isLoaded()
						&& InstallTimeChecker.isNotNewInstall(getApplicationContext());
		
				if (condition){
					// finish is not called here; the listener's onAdClosed finishes once the user
					// dismisses the ad.
					mInterstitialAd.show();
				}
				else{
					finish();
				}
			}
		});
		
		shareButton.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				Intent sendIntent = new Intent();
				sendIntent.setAction(Intent.ACTION_SEND);
				sendIntent.setType("text/plain");
				// Shares a store link built from this app's own package name, so it matches
				// whichever build is running.
				String share_url = "http://play.google.com/store/apps/details?id=" + getPackageName();
				sendIntent.putExtra(Intent.EXTRA_SUBJECT,"Best Antivirus For Android");
				sendIntent.putExtra(Intent.EXTRA_TEXT,share_url);
				startActivity(Intent.createChooser(sendIntent, "Share via"));
			}
		});
		
		safeIcon.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// The screen finishes right after the call, whether or not an ad was shown.
				showInterstitialIfReady();
				finish();
			}
		});	
	}
	
	private void showInterstitialIfReady()
	{
		if (facebookAdReady && InstallTimeChecker.isNotNewInstall(getApplicationContext())) {
		  facebookInterstitialAd.show();
		  facebookAdReady = false;
		}
	}
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Results are forwarded to the share callback manager only when one has been set.
		if (callbackManager != null)
			callbackManager.onActivityResult(requestCode, resultCode, data);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		
		setContentView(R.layout.activity_paddy_completed);
		// initViews must precede setListeners and loadBanner, since it assigns the buttons and
		// adsLayout they use.
		initViews();
		setListeners();
		
		loadBanner(adsLayout);
				
		// Must run before the home button can be tapped, because its listener reads
		// mInterstitialAd.
		setupInterstitial();
	}
	
	@Override
	protected void onDestroy() {
		// Only a created banner is destroyed; the Google banner in mAdView is not released here.
		if (fAdView!=null) fAdView.destroy();
		super.onDestroy();
	}
	
	@Override
	protected void onPause() {
		super.onPause();
		// Paired with activateApp in onResume so the event logger sees each foreground period of
		// this screen.
		AppEventsLogger.deactivateApp(this);
	}
	
	@Override
	protected void onResume() {
		super.onResume();
		AppEventsLogger.activateApp(this);
	}

}
