/*
 * Shows scan progress and runs one of two background scans, chosen from the launching intent. An
 * extra from PaddyPackageObserverPro marking an auto-protect launch selects PackageScanTask; any
 * other launch selects VirusScanTask. Each task receives the progress circle, icon, counters and
 * rotating image to update. The stop button raises static stop flags on both task classes after
 * confirmation. Back is ignored, so the confirm dialog is the only in-screen way to stop.
 */
package com.obvofen.pro.antivirus.screen;

import android.annotation.SuppressLint;
import android.app.ActionBar;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.facebook.FacebookSdk;
import com.facebook.appevents.AppEventsLogger;
import com.gpaddy.helper.StatusBarHelper;
import com.gpaddy.progresslibs.CircleProgress;
import com.obvofen.free.antivirus.R;
import com.obvofen.free.antivirus.utils.PaddyApplication;
import com.obvofen.pro.antivirus.autoprotect.PaddyPackageObserverPro;
import com.obvofen.pro.scan.PackageScanTask;
import com.obvofen.pro.scan.VirusScanTask;
import com.ironsource.mobilcore.MobileCore;

public class PaddyScanProActivity extends Activity {
    private ImageView appIcon;
    private CircleProgress circleProgress;
    private TextView elapsedText, scannedText, virusCountText, elapsedTitleText, scannedAppText, virusDetectedTitle,
            stopScanText;
    private ActionBar actionBar;
    private RelativeLayout stopButton;
    private ImageView rotateImage;
    /**
     * Only one of virusScanTask and packageScanTask is created per launch; the other stays null.
     */
    private VirusScanTask virusScanTask;
    private PackageScanTask packageScanTask;
    private View statusBarView;

    @SuppressLint("NewApi")
    private void initViews() {
        // The same Honeycomb guard used on the main screen, since older releases have no
        // getActionBar.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
            actionBar = this.getActionBar();
            if (actionBar != null)
                actionBar.hide();
        }

        statusBarView = findViewById(R.id.viewstatusbar_scanscreen_pro);
        StatusBarHelper.setStatusBarColor(statusBarView, Color.parseColor("#241D41"), this);

        appIcon = (ImageView) findViewById(R.id.image_icon_app_pro);
        circleProgress = (CircleProgress) findViewById(R.id.circle_progress_scan_pro);
        elapsedTitleText = (TextView) findViewById(R.id.text_time_elapsed_title_pro);
        scannedAppText = (TextView) findViewById(R.id.text_app_scanned_pro);
        elapsedText = (TextView) findViewById(R.id.text_time_elapsed_pro);
        scannedText = (TextView) findViewById(R.id.text_scanned_pro);
        virusDetectedTitle = (TextView) findViewById(R.id.text_virus_detected_pro);
        virusCountText = (TextView) findViewById(R.id.text_virus_detected_numb_pro);
        stopScanText = (TextView) findViewById(R.id.text_stop_scan_pro);

        // PaddyApplication.init is not called in this activity. FONT_REGULAR holds whatever an
        // earlier init in the process set, such as the one in PaddyMainProActivity.onCreate.
        elapsedTitleText.setTypeface(PaddyApplication.FONT_REGULAR);
        scannedAppText.setTypeface(PaddyApplication.FONT_REGULAR);
        elapsedText.setTypeface(PaddyApplication.FONT_REGULAR);
        scannedText.setTypeface(PaddyApplication.FONT_REGULAR);
        virusDetectedTitle.setTypeface(PaddyApplication.FONT_REGULAR);
        virusCountText.setTypeface(PaddyApplication.FONT_REGULAR);
        stopScanText.setTypeface(PaddyApplication.FONT_REGULAR);

        stopButton = (RelativeLayout) findViewById(R.id.button_stop_scan_pro);
        rotateImage = (ImageView) findViewById(R.id.image_rotate_scan_pro);
        Bundle bundle = getIntent().getExtras();
        boolean fromAutoProtect = false;
        // getExtras is null when the intent carries no extras, as with startScan on the main
        // screen. The flag then stays false and the full virus scan runs.
        if (bundle != null) {
            // getInt returns 0 when the key is absent, so a bundle without this key selects the
            // package scan only if SOURCE_AUTO_PROTECT equals 0.
            fromAutoProtect = bundle.getInt(PaddyPackageObserverPro.EXTRA_SOURCE) == PaddyPackageObserverPro.SOURCE_AUTO_PROTECT;
        }
        if (fromAutoProtect) {
            packageScanTask = new PackageScanTask(this, getApplicationContext(), circleProgress, appIcon, scannedText, elapsedText, virusCountText, rotateImage);
            packageScanTask.execute();
        } else {
            virusScanTask = new VirusScanTask(this, getApplicationContext(), circleProgress, appIcon, scannedText, elapsedText, virusCountText, rotateImage);
            virusScanTask.execute();
        }
    }

    private void setupStopButton() {
        stopButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // setCancelable(false) stops the dialog from closing on back or an outside touch,
                // so the user must choose OK or Cancel.
                AlertDialog.Builder builder = new AlertDialog.Builder(PaddyScanProActivity.this);
                builder.setTitle(R.string.app_name);
                builder.setMessage(R.string.stop_scanning)
                        .setCancelable(false)
                        .setPositiveButton("OK", new DialogInterface.OnClickListener() {
                            public void onClick(final DialogInterface dialog, final int id) {
                                try {
                                    // Both static flags are set because the handler does not check
                                    // which task was started. Being static, they belong to the
                                    // classes rather than to the current task objects.
                                    VirusScanTask.stopRequested = true;
                                    PackageScanTask.stopRequested = true;
                                    dialog.dismiss();
                                } catch (Exception e) {

                                }

                            }
                        })
                        .setNegativeButton("Cancel", new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int id) {
                                dialog.cancel();
                            }
                        });
                AlertDialog alert = builder.create();
                alert.show();


            }
        });
    }

    /**
     * Left empty, so back does nothing while this screen is open.
     */
    @Override
    public void onBackPressed() {
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Repeats the MobileCore setup from the main screen, so the sticker check in onResume
        // works on this screen too.
        MobileCore.init(this, "YOUR_MOBILECORE_DEV_HASH", MobileCore.LOG_TYPE.PRODUCTION, MobileCore.AD_UNITS.INTERSTITIAL, MobileCore.AD_UNITS.STICKEEZ);
        setContentView(R.layout.activity_paddy_scanvirus_pro);
        // Requires the layout from the previous line, because initViews looks up views and starts
        // the scan task.
        initViews();
        setupStopButton();
        FacebookSdk.sdkInitialize(getApplicationContext());
    }


    @Override
    protected void onPause() {
        super.onPause();
        AppEventsLogger.deactivateApp(this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Shows the sticker on each resume once MobileCore reports it ready. AppEventsLogger
        // activation here pairs with deactivation in onPause.
        if (MobileCore.isStickeeReady()) {
            MobileCore.setStickeezPosition(MobileCore.EStickeezPosition.TOP_RIGHT);
            MobileCore.showStickee(this);
        }
        AppEventsLogger.activateApp(this);
    }


}
