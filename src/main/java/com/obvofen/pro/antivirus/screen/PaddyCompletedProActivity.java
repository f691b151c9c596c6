/*
 * Shows the scan-finished screen, with a result line taken from the launching intent's
 * "number_scanned_files" extra, a share button and a back-home button, plus ad placements.
 * onCreate fixes the order: MobileCore is initialised, the layout set, views found, listeners
 * attached, then the banner and interstitial start loading. The interstitial's readiness lives in
 * a flag that its listener sets and clears, and leaving by the home button or the safe icon shows
 * it first when the flag is set. Facebook app events are activated in onResume and deactivated in
 * onPause.
 */
package com.obvofen.pro.antivirus.screen;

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

import com.facebook.FacebookSdk;
import com.facebook.ads.Ad;
import com.facebook.ads.AdError;
import com.facebook.ads.AdSize;
import com.facebook.ads.AdView;
import com.facebook.ads.InterstitialAd;
import com.facebook.ads.InterstitialAdListener;
import com.facebook.appevents.AppEventsLogger;
import com.gc.materialdesign.views.LayoutRipple;
import com.gpaddy.helper.RippleHelper;
import com.gpaddy.helper.StatusBarHelper;
import com.obvofen.free.antivirus.R;
import com.obvofen.free.antivirus.utils.PaddyApplication;
import com.ironsource.mobilcore.MobileCore;

public class PaddyCompletedProActivity extends Activity {

    private ActionBar actionBar;
    private View statusBarView;

    private ImageView safeIcon;
    private TextView scannedText;
    private TextView safelyText;
    private TextView cleanCompletedText;
    private TextView homeText;
    private LayoutRipple backHomeButton;
    private LayoutRipple shareButton;

    private AdView adView;
    private InterstitialAd interstitialAd;
    /**
     * True only between a successful load and the next show, dismissal or error;
     * showInterstitialAd checks it so an unloaded ad is never shown.
     */
    private boolean interstitialReady;
    private Bundle extras;

    private RelativeLayout adsLayout;


    @SuppressLint("NewApi")
    private void initViews() {
        // getActionBar exists from HONEYCOMB on; older devices skip hiding it.
        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.HONEYCOMB) {
            actionBar = getActionBar();
            if (actionBar != null) {
                actionBar.hide();
            }
        }
        adsLayout = (RelativeLayout) findViewById(R.id.layout_ads_complete_screen_pro);
        statusBarView = findViewById(R.id.viewstatusbar_completedscreen_pro);
        StatusBarHelper.setStatusBarColor(statusBarView, Color.parseColor("#241D41"), PaddyCompletedProActivity.this);

        safeIcon = (ImageView) findViewById(R.id.ic_safe_pro);

        scannedText = (TextView) findViewById(R.id.text_scanned_completed_pro);
        safelyText = (TextView) findViewById(R.id.text_safely_pro);
        cleanCompletedText = (TextView) findViewById(R.id.text_clean_completed_pro);
        homeText = (TextView) findViewById(R.id.text_home_completed_pro);
        scannedText.setTypeface(PaddyApplication.FONT_REGULAR);
        safelyText.setTypeface(PaddyApplication.FONT_REGULAR);
        cleanCompletedText.setTypeface(PaddyApplication.FONT_REGULAR);
        homeText.setTypeface(PaddyApplication.FONT_REGULAR);

        shareButton = (LayoutRipple) findViewById(R.id.item_share_to_friends_pro);
        backHomeButton = (LayoutRipple) findViewById(R.id.item_back_home_completed_pro);
        RippleHelper.setRipple(shareButton, "#B3B3B3", 30);
        RippleHelper.setRipple(backHomeButton, "#B3B3B3", 30);

        // A missing extras bundle counts as 0 scanned; so does a bundle without the key, since
        // getInt defaults to 0.
        extras = getIntent().getExtras();
        int numberScannedFiles = 0;
        if (extras != null) {
            numberScannedFiles = extras.getInt("number_scanned_files");
        }
        // Three cases: above 1 prints the count, -1 hides the line (the detected-apps screen sends
        // -1 once every entry is gone), and anything else, including 0 and 1, prints the same
        // sentence; e.g. 5 gives the scanned text, " 5 ", the app text, a period, then the
        // no-virus text.
        if (numberScannedFiles > 1){
            scannedText.setText(getResources().getText(R.string.scanned) + " " + numberScannedFiles + " " +
                    getResources().getText(R.string.app) + "." + getResources().getText(R.string.no_virus_found));
        } else if (numberScannedFiles == -1) {
            scannedText.setVisibility(View.INVISIBLE);
        }else {
            scannedText.setText(getResources().getText(R.string.scanned) + " " + numberScannedFiles + " " +
                    getResources().getText(R.string.app) + "." +getResources().getText(R.string.no_virus_found));
        }
    }

    /**
     * Creates a 320x50 banner, adds it to the given container and starts its load; the AdView is
     * kept in a field so onDestroy can release it.
     */
    private void loadBannerAd(ViewGroup adsLayout) {
        // Instantiate an AdView view
        adView = new AdView(this, "YOUR_FACEBOOK_PLACEMENT_ID", AdSize.BANNER_320_50);

        adView.setBackgroundColor(Color.TRANSPARENT);
        // Add the ad view to your activity layout
        adsLayout.addView(adView);
        // Initiate a generic request to load it with an ad
        adView.loadAd();
    }

    private void setListeners() {
        // The home button and the safe icon behave alike: show the interstitial if it is loaded,
        // then finish this activity right away.
        backHomeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showInterstitialAd();
                finish();
            }
        });

        shareButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Shares plain text, the store page link built from this app's package name, with
                // a fixed subject, through a system chooser.
                Intent sendIntent = new Intent();
                sendIntent.setAction(Intent.ACTION_SEND);
                sendIntent.setType("text/plain");
                String shareUrl = "http://play.google.com/store/apps/details?id=" + getPackageName();
                sendIntent.putExtra(Intent.EXTRA_SUBJECT, "Best Antivirus For Android");
                sendIntent.putExtra(Intent.EXTRA_TEXT, shareUrl);
                startActivity(Intent.createChooser(sendIntent, "Share via"));
            }
        });

        safeIcon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showInterstitialAd();
                finish();
            }
        });
    }

    /**
     * Starts an asynchronous load; the listener callbacks only move interstitialReady, and
     * displayed and clicked events are ignored.
     */
    private void loadInterstitialAd() {
        interstitialAd = new InterstitialAd(this, "YOUR_FACEBOOK_PLACEMENT_ID");
        // Set the Listener for the Interstitial Ad
        interstitialAd.setAdListener(new InterstitialAdListener() {

            @Override
            public void onInterstitialDismissed(Ad ad) {
                interstitialReady = false;
            }

            @Override
            public void onInterstitialDisplayed(Ad ad) {

            }

            @Override
            public void onError(Ad ad, AdError adError) {
                interstitialReady = false;
            }

            @Override
            public void onAdLoaded(Ad ad) {
                interstitialReady = true;
            }

            @Override
            public void onAdClicked(Ad ad) {

            }

        });
        interstitialAd.loadAd();
    }

    private void showInterstitialAd() {
        if (interstitialReady) {
            interstitialAd.show();
            // Clearing the flag at once means a second tap before dismissal does not call show
            // again.
            interstitialReady = false;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Initialised with the interstitial and stickee units; onResume relies on it to check
        // isStickeeReady.
        MobileCore.init(this, "YOUR_MOBILECORE_DEV_HASH", MobileCore.LOG_TYPE.PRODUCTION, MobileCore.AD_UNITS.INTERSTITIAL, MobileCore.AD_UNITS.STICKEEZ);
        setContentView(R.layout.activity_paddy_completed_pro);
        initViews();
        setListeners();

        // Runs after initViews because it needs adsLayout from the inflated layout.
        loadBannerAd(adsLayout);
        loadInterstitialAd();

        // The SDK is initialised after the ad loads start but before onResume, where
        // AppEventsLogger.activateApp runs.
        FacebookSdk.sdkInitialize(getApplicationContext());
    }

    @Override
    protected void onDestroy() {
        // adView and interstitialAd are set only by their load methods, so they can be null if
        // onCreate did not get that far.
        if (adView != null) {
            adView.destroy();
        }
        if (interstitialAd != null) {
            interstitialAd.destroy();
        }
        super.onDestroy();
    }

    @Override
    protected void onPause() {
        super.onPause();
        AppEventsLogger.deactivateApp(this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // The stickee is shown in the top-right corner only once MobileCore reports it ready;
        // otherwise this resume shows nothing.
        if(MobileCore.isStickeeReady()){
            MobileCore.setStickeezPosition(MobileCore.EStickeezPosition.TOP_RIGHT);
            MobileCore.showStickee(this);
        }
        AppEventsLogger.activateApp(this);
    }

}
