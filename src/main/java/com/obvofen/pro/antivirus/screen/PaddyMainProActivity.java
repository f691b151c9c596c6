/*
 * Runs the pro build's home screen. onCreate sets up the MobileCore interstitial and sticker
 * units, inflates and styles the views, wires the click handlers, and starts loading a Facebook
 * interstitial and banner. The scan label opens PaddyScanProActivity and the settings item opens
 * the settings screen. The like-us item shows a dialog, and the more-apps item picks at random
 * between an ad and the store listing. interstitialReady is shared between the Facebook ad
 * callbacks and the more-apps handler. Back shows a MobileCore interstitial when one is ready and
 * then ends the process.
 */
package com.obvofen.pro.antivirus.screen;

import android.animation.ValueAnimator;
import android.annotation.SuppressLint;
import android.app.ActionBar;
import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.LinearLayout;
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
import com.gpaddy.helper.StatusBarHelper;
import com.obvofen.free.antivirus.R;
import com.obvofen.free.antivirus.utils.CustomDialog;
import com.obvofen.free.antivirus.utils.PaddyApplication;
import com.ironsource.mobilcore.CallbackResponse;
import com.ironsource.mobilcore.MobileCore;
import com.romainpiel.shimmer.Shimmer;
import com.romainpiel.shimmer.ShimmerTextView;

import java.util.Random;

public class PaddyMainProActivity extends Activity {
    ImageView scanImage;
    ShimmerTextView scanText;
    TextView likeUsText, moreAppText, settingText;
    ActionBar actionBar;
    private LinearLayout settingItem, moreAppItem;
    private LinearLayout likeUsItem;

    private SharedPreferences prefs;
    private boolean privacyAccepted = false;

    private View statusBarView;

    private RelativeLayout adsLayout;
    private AdView adView;
    private InterstitialAd interstitialAd;
    /**
     * Set to true only in onAdLoaded, and set to false on dismissal, on error and right after
     * show(), so it is true only while a loaded, unshown Facebook interstitial exists.
     */
    private boolean interstitialReady;

    private RelativeLayout titleLayout;

    private Shimmer shimmerAnimator;

    /**
     * Must run after setContentView, because every lookup here searches the inflated layout. It
     * also assigns adsLayout, which loadBannerAd receives from onCreate.
     */
    private void initViews() {

        adsLayout = (RelativeLayout) findViewById(R.id.layout_ads_main_screen_pro);
        statusBarView = findViewById(R.id.viewstatusbar_mainscreen_pro);
        scanImage = (ImageView) findViewById(R.id.image_scan_pro);
        scanText = (ShimmerTextView) findViewById(R.id.text_scan_mainscreen_pro);
        likeUsText = (TextView) findViewById(R.id.text_paddy_like_us_pro);
        moreAppText = (TextView) findViewById(R.id.text_moreapp_pro);
        settingText = (TextView) findViewById(R.id.text_setting_pro);
        settingItem = (LinearLayout) findViewById(R.id.item_setting_mainscreen_pro);
        likeUsItem = (LinearLayout) findViewById(R.id.item_likeus_pro);
        moreAppItem = (LinearLayout) findViewById(R.id.item_moreapp_mainscreen_pro);
        titleLayout = (RelativeLayout) findViewById(R.id.layout_title_main_pro);
        scanText.setTypeface(PaddyApplication.FONT_REGULAR);
        likeUsText.setTypeface(PaddyApplication.FONT_REGULAR);
        moreAppText.setTypeface(PaddyApplication.FONT_REGULAR);
        settingText.setTypeface(PaddyApplication.FONT_REGULAR);
        scanImage.setVisibility(View.GONE);
        scanText.setTextColor(Color.parseColor("#808080"));
        // initViews is called once, from onCreate, while shimmerAnimator is still null, so the
        // else branch runs and starts an endless 1700 ms shimmer on the scan label.
        if (shimmerAnimator != null && shimmerAnimator.isAnimating()) {
            shimmerAnimator.cancel();
        } else {
            shimmerAnimator = new Shimmer();
            shimmerAnimator.setDuration(1700L);
            shimmerAnimator.setRepeatCount(ValueAnimator.INFINITE);
            shimmerAnimator.start(scanText);
        }
        titleLayout.startAnimation(AnimationUtils.loadAnimation(getApplicationContext(), R.anim.slide_in_left));

        StatusBarHelper.setStatusBarColor(statusBarView, Color.parseColor("#241D41"), this);
    }


    @SuppressLint("NewApi")
    @Override
    protected void onResume() {
        super.onResume();
        // Checked on every resume, so the sticker appears once MobileCore reports it ready, even
        // if it was not ready at creation.
        if (MobileCore.isStickeeReady()) {
            MobileCore.setStickeezPosition(MobileCore.EStickeezPosition.TOP_RIGHT);
            MobileCore.showStickee(this);
        }

        // Runs on every return to this screen as well as once in onCreate.
        PaddyApplication.init(getApplicationContext());
        AppEventsLogger.activateApp(this);
    }

    /**
     * The intent carries no extras, so PaddyScanProActivity finds a null bundle and starts the
     * full VirusScanTask rather than the package scan.
     */
    private void startScan(View v) {
        Intent it = new Intent(getApplicationContext(), PaddyScanProActivity.class);
        startActivity(it);
        overridePendingTransition(R.anim.slide_in_left, R.anim.slide_out_right);
    }


    /**
     * Adds a 320x50 banner to the given container before requesting it, so the loaded ad appears
     * in place. onDestroy releases the AdView stored in adView.
     */
    private void loadBannerAd(ViewGroup layout) {
        adView = new AdView(this, "YOUR_FACEBOOK_PLACEMENT_ID", AdSize.BANNER_320_50);
        adView.setBackgroundColor(Color.TRANSPARENT);
        layout.addView(adView);
        adView.loadAd();
    }

    private void setListeners() {
        scanText.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                startScan(v);
            }
        });

        settingItem.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                Intent it = new Intent(PaddyMainProActivity.this, PaddySettingsProActivity.class);
                startActivity(it);
                overridePendingTransition(R.anim.slide_in_left, R.anim.slide_out_right);
            }
        });

        likeUsItem.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                CustomDialog.showProDialog(PaddyMainProActivity.this);
            }
        });
        moreAppItem.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // Randomly show an ad or open the publisher's store page
                Random rand = new Random();
                // nextInt(4) returns 0 to 3. A 0 tries the Facebook interstitial, a 3 tries the
                // MobileCore one, and a 1 or 2 goes straight to the store search. Either ad branch
                // also falls back to the store when its ad is not ready.
                int randomNum = rand.nextInt(4);
                if (randomNum == 0) {
                    // loadInterstitial runs only from onCreate, so after one Facebook ad is shown
                    // or fails, later 0 rolls in this activity instance take the store branch.
                    if (interstitialReady) {
                        showInterstitial();
                    } else {
                        String devId = "Sample+Developer+Studio";
                        // The market scheme opens the store app's publisher search.
                        Uri uri = Uri.parse("market://search?q=pub:" + devId);
                        Intent goToMarket = new Intent(Intent.ACTION_VIEW, uri);
                        try {
                            startActivity(goToMarket);
                        } catch (ActivityNotFoundException e) {
                            startActivity(new Intent(Intent.ACTION_VIEW,
                                    Uri.parse("http://play.google.com/store/search?q=pub:" + devId)));
                        }
                    }
                } else if (randomNum == 3) {
                    if (MobileCore.isInterstitialReady()) {
                        // The confirmation callback is empty, so the user simply returns to this
                        // screen after the ad.
                        MobileCore.showInterstitial(PaddyMainProActivity.this, new CallbackResponse() {

                            @Override
                            public void onConfirmation(CallbackResponse.TYPE type) {

                            }
                        });
                    } else {
                        String devId = "Sample+Developer+Studio";
                        Uri uri = Uri.parse("market://search?q=pub:" + devId);
                        Intent goToMarket = new Intent(Intent.ACTION_VIEW, uri);
                        try {
                            startActivity(goToMarket);
                        } catch (ActivityNotFoundException e) {
                            startActivity(new Intent(Intent.ACTION_VIEW,
                                    Uri.parse("http://play.google.com/store/search?q=pub:" + devId)));
                        }
                    }
                } else {
                    String devId = "Sample+Developer+Studio";
                    Uri uri = Uri.parse("market://search?q=pub:" + devId);
                    Intent goToMarket = new Intent(Intent.ACTION_VIEW, uri);
                    try {
                        startActivity(goToMarket);
                    } catch (ActivityNotFoundException e) {
                        startActivity(new Intent(Intent.ACTION_VIEW,
                                Uri.parse("http://play.google.com/store/search?q=pub:" + devId)));
                    }
                }
            }
        });
    }


    /**
     * Loads asynchronously. The listener below only flips interstitialReady, which the more-apps
     * handler checks before calling showInterstitial.
     */
    private void loadInterstitial() {
        interstitialAd = new InterstitialAd(this, "YOUR_FACEBOOK_PLACEMENT_ID");

        interstitialAd.setAdListener(new InterstitialAdListener() {

            @Override
            public void onInterstitialDisplayed(Ad ad) {

            }

            @Override
            public void onInterstitialDismissed(Ad ad) {
                interstitialReady = false;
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

    private void showInterstitial() {
        // Guards against calling show() before onAdLoaded. Clearing the flag afterwards prevents a
        // second show() of the same ad.
        if (interstitialReady) {
            interstitialAd.show();
            interstitialReady = false;
        }
    }

    /**
     * With a MobileCore interstitial ready, finishing waits until its confirmation callback.
     * Otherwise the activity finishes at once. In both paths System.exit ends the whole process,
     * not just this activity.
     */
    private void exitApp() {
        if (MobileCore.isInterstitialReady()) {
            MobileCore.showInterstitial(this, new CallbackResponse() {

                @Override
                public void onConfirmation(CallbackResponse.TYPE type) {
                    finish();
                    System.exit(-1);
                }
            });
        } else {
            finish();
            System.exit(-1);
        }
    }

    @Override
    public void onBackPressed() {
        exitApp();
    }

    @SuppressLint("NewApi")
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Runs before initViews, which reads PaddyApplication.FONT_REGULAR.
        PaddyApplication.init(getApplicationContext());

        MobileCore.init(this, "YOUR_MOBILECORE_DEV_HASH", MobileCore.LOG_TYPE.PRODUCTION, MobileCore.AD_UNITS.INTERSTITIAL, MobileCore.AD_UNITS.STICKEEZ);
        // A missing "KEY_PRIVACY" entry reads as false.
        prefs = getSharedPreferences("Antivirus", MODE_PRIVATE);
        privacyAccepted = prefs.getBoolean("KEY_PRIVACY", false);
        setContentView(R.layout.activity_paddy_mainscreen_pro);
        // getActionBar exists only from Honeycomb. On older releases actionBar stays null and the
        // hide call is skipped.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB)
            actionBar = getActionBar();
        if (actionBar != null) {
            actionBar.hide();
        }
        // Views must be bound before listeners are attached and before the banner is added to
        // adsLayout. Otherwise these calls would hit null fields.
        initViews();
        setListeners();
        loadInterstitial();
        loadBannerAd(adsLayout);

        FacebookSdk.sdkInitialize(getApplicationContext());

    }


    @Override
    protected void onDestroy() {
        // adView and interstitialAd are null if onCreate ended before loading them; they are
        // released before super.onDestroy.
        if (adView != null)
            adView.destroy();
        if (interstitialAd != null)
            interstitialAd.destroy();
        super.onDestroy();
    }


    @Override
    protected void onPause() {
        super.onPause();
        // Pairs with activateApp in onResume, so app events bracket each visible period of this
        // screen.
        AppEventsLogger.deactivateApp(this);
    }


}
