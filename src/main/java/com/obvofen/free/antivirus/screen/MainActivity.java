/*
 * Serves as the free edition's home screen: it shows a banner ad and wires five buttons for
 * scanning, the lock app, more apps, settings and rating. Users with ACTIVATE_PRO set are sent
 * straight to the pro home and this screen finishes before any view exists. Two timers repeat a
 * zoom animation on two text views every second, 200 ms apart. The timer threads only post
 * messages, and the handler starts the animations on the main thread. Tapping scan disables the
 * button, plays a rotation, and opens PaddyScanActivity when the rotation ends. onResume
 * re-enables the button for the next visit.
 */
package com.obvofen.free.antivirus.screen;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
import com.obvofen.free.antivirus.R;
import com.obvofen.free.antivirus.utils.AppUtils;
import com.obvofen.free.antivirus.utils.PaddyApplication;
import com.obvofen.pro.antivirus.screen.PaddyMainProActivity;

import java.util.Timer;
import java.util.TimerTask;

public class MainActivity extends AppCompatActivity implements View.OnClickListener {
	// Fields
	private ImageView loadingImage;
	private LinearLayout scanButton;
	private LinearLayout moreAppButton;
	private LinearLayout settingButton;
	private LinearLayout rateButton;
	private LinearLayout boxAppButton;
	private Animation scanAnimation;
	private AdView adView;
	private RelativeLayout adsLayout;

	private TextView scanTextView;
	private TextView scanTextSecond;
	private Timer firstTimer;
	private Timer secondTimer;
	Animation firstAnimation;
	Animation secondAnimation;
	TimerTask firstTask;
	TimerTask secondTask;

	/**
	 * Built in a field initializer, so it is bound to the thread that creates the activity, the
	 * main thread; timer callbacks reach the views only through it.
	 */
	Handler handler = new Handler() {

		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			// Message codes: 1 animates the first text view, 2 the loading image, and 3 the second
			// text view.
			if (msg.what == 1) {
				scanTextView.startAnimation(firstAnimation);
			} else if (msg.what == 2) {
				loadingImage.startAnimation(scanAnimation);
			} else if (msg.what == 3) {
				scanTextSecond.startAnimation(secondAnimation);
			}
		}

	};

	// Methods
	/**
	 * Adds a banner ad to the given layout and loads it.
	 */
	private void loadAds(ViewGroup layout) {
		adView = new AdView(MainActivity.this);
		adView.setAdSize(AdSize.SMART_BANNER);
		adView.setBackgroundColor(Color.TRANSPARENT);
		adView.setAdUnitId("YOUR_BANNER_AD_UNIT_ID");

		RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT,
				RelativeLayout.LayoutParams.WRAP_CONTENT);
		params.addRule(RelativeLayout.CENTER_HORIZONTAL);
		adView.setLayoutParams(params);
		layout.addView(adView);

		AdRequest.Builder builder = new AdRequest.Builder();
		builder.addTestDevice("YOUR_TEST_DEVICE_ID");
		AdRequest adRequest = builder.build();
		adView.loadAd(adRequest);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btnScan: {
			// Disabled so a second tap cannot start another rotation while the first is still
			// playing; onResume enables it again.
			scanButton.setEnabled(false);
			scanAnimation = AnimationUtils.loadAnimation(this, R.anim.rotate1);
			scanAnimation.setAnimationListener(new Animation.AnimationListener() {

				@Override
				public void onAnimationStart(Animation animation) {
					loadingImage.setVisibility(View.VISIBLE);
				}

				@Override
				public void onAnimationRepeat(Animation animation) {
				}

				@Override
				public void onAnimationEnd(Animation animation) {

					// The scan screen opens only after the rotation finishes, so the spinner is
					// always seen before the switch.
					Intent intent = new Intent(getApplicationContext(), PaddyScanActivity.class);
					startActivity(intent);
					
					overridePendingTransition(R.anim.zoom_in, R.anim.zoom_out);
					
				}
			});
			loadingImage.startAnimation(scanAnimation);
			break;
		}

		case R.id.btnBoxApp: {
			// If the lock app is installed it is launched, otherwise its store page is opened.
			if (AppUtils.isPackageInstalled(MainActivity.this, "com.obvofen.applock")) {
				Intent i = getPackageManager().getLaunchIntentForPackage("com.obvofen.applock");
				startActivity(i);
			} else {
				AppUtils.openStorePage(getApplicationContext(), "com.obvofen.applock");
			}
			break;
		}

		case R.id.btnMoreApp: {
			AppUtils.openMoreApps(getApplicationContext(), "Netlink+Mobile+Security");
			break;
		}

		case R.id.btnSetting: {
			Intent i = new Intent(MainActivity.this, PaddySettingsActivity.class);
			startActivity(i);
			overridePendingTransition(R.anim.slide_in_left, R.anim.slide_out_right);
			break;
		}
		case R.id.btnRate:{
			AppUtils.openStorePage(getApplicationContext(), this.getPackageName());
			break;
		}
		default:
			break;
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Checked before setContentView, so in the pro case no views, ads or timers are created
		// and onDestroy must tolerate null timers.
		if (getSharedPreferences(PaddyApplication.PREFERENCES_NAME, MODE_PRIVATE).getBoolean("ACTIVATE_PRO", false)) {
			startActivity(new Intent(this, PaddyMainProActivity.class));
			finish();
			return;
		}
		
		// Called again in onResume, so the application state is initialised both on first creation
		// and on each return to this screen.
		PaddyApplication.init(getApplicationContext());

		setContentView(R.layout.activity_main);
		adsLayout = (RelativeLayout) findViewById(R.id.layout_ads_main_screen_nl);

		loadAds(adsLayout);

		loadingImage = (ImageView) findViewById(R.id.imgLoadProcess);

		scanButton = (LinearLayout) findViewById(R.id.btnScan);
		scanButton.setOnClickListener(this);

		boxAppButton = (LinearLayout) findViewById(R.id.btnBoxApp);
		boxAppButton.setOnClickListener(this);

		moreAppButton = (LinearLayout) findViewById(R.id.btnMoreApp);
		moreAppButton.setOnClickListener(this);

		settingButton = (LinearLayout) findViewById(R.id.btnSetting);
		settingButton.setOnClickListener(this);
		
		rateButton = (LinearLayout) findViewById(R.id.btnRate);
		rateButton.setOnClickListener(this);

		scanTextView = (TextView) this.findViewById(R.id.text_animation_scan);
		scanTextSecond = (TextView) findViewById(R.id.text_animation_scan2);

		firstAnimation = AnimationUtils.loadAnimation(this, R.anim.zoom_in2);
		secondAnimation = AnimationUtils.loadAnimation(this, R.anim.zoom_in2);

		scanTextView.startAnimation(firstAnimation);
		scanTextSecond.startAnimation(secondAnimation);

		firstTask = new TimerTask() {

			@Override
			public void run() {
				Message msg = new Message();
				msg.what = 1;
				handler.sendMessage(msg);
			}

		};
		firstTimer = new Timer();
		// First run after 1000 ms, then every 1000 ms.
		firstTimer.schedule(firstTask, 1000, 1000);

		secondTask = new TimerTask() {

			@Override
			public void run() {
				Message msg = new Message();
				msg.what = 3;
				handler.sendMessage(msg);
			}
		};
		secondTimer = new Timer();
		// The 1200 ms start against the first timer's 1000 ms keeps the two texts 200 ms apart on
		// each 1000 ms cycle.
		secondTimer.schedule(secondTask, 1200, 1000);

	}

	@Override
	protected void onResume() {
		super.onResume();
		PaddyApplication.init(getApplicationContext());
		
		// Hides the spinner that onAnimationStart made visible, so returning from the scan screen
		// shows the idle state.
		loadingImage.setVisibility(View.INVISIBLE);
		scanButton.setEnabled(true);

	}

	@Override
	protected void onDestroy() {
		// The timers are not created when onCreate hands over to the pro home.
		if (firstTimer != null) {
			firstTimer.cancel();
			secondTimer.cancel();
		}
		super.onDestroy();
	}
}
