/*
 * Lists the threats found by a scan and lets the user remove them. The list comes from
 * PaddyApplication.getDetectedApps and is re-filtered on every onResume: an APK entry stays while
 * its package is still installed, a file entry while its path still exists. When nothing remains,
 * the screen hands over to the completion screen with -1 as the scanned count. Clean all starts
 * uninstall prompts for packages and deletes files directly, and coming back from those prompts
 * triggers onResume, which refreshes the list.
 */
package com.obvofen.pro.antivirus.screen;

import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.app.ActionBar;
import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.facebook.FacebookSdk;
import com.facebook.appevents.AppEventsLogger;
import com.gc.materialdesign.views.LayoutRipple;
import com.gpaddy.helper.RippleHelper;
import com.gpaddy.helper.StatusBarHelper;
import com.obvofen.free.antivirus.R;
import com.obvofen.free.antivirus.utils.PaddyApplication;
import com.obvofen.pro.adapter.DetectedAppAdapter;
import com.obvofen.pro.model.DetectedApp;
import com.ironsource.mobilcore.MobileCore;

import java.io.File;
import java.util.ArrayList;

public class PaddyHadDetectedProActivity extends Activity {
    private ActionBar actionBar;
    private View statusBarView;

    private TextView cleanText;
    private TextView homeText;
    private TextView titleText;


    private LayoutRipple cleanAllButton;
    private LayoutRipple backHomeButton;
    private ListView appListView;
    private ArrayList<DetectedApp> detectedApps ;


    /**
     * The list starts out non-null before initViews replaces it.
     */
    public PaddyHadDetectedProActivity(){
        detectedApps = new ArrayList<DetectedApp>();
    }

    @SuppressLint("NewApi")
    private void initViews(){
        if(android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.HONEYCOMB) {
            actionBar = getActionBar();
            if(actionBar!= null){
                actionBar.hide();
            }
        }

        cleanText = (TextView)findViewById(R.id.text_clean_had_detected_pro);
        homeText = (TextView)findViewById(R.id.text_home_had_detected_pro);
        titleText = (TextView)findViewById(R.id.text_title_had_detected_pro);
        cleanText.setTypeface(PaddyApplication.FONT_REGULAR);
        homeText.setTypeface(PaddyApplication.FONT_REGULAR);
        titleText.setTypeface(PaddyApplication.FONT_REGULAR);

        statusBarView = findViewById(R.id.viewstatusbar_detectedscreen_pro);
        StatusBarHelper.setStatusBarColor(statusBarView, Color.parseColor("#241D41"), PaddyHadDetectedProActivity.this);

        appListView = (ListView)findViewById(R.id.list_app_detected_pro);

        cleanAllButton = (LayoutRipple) findViewById(R.id.item_cleanall_pro);
        backHomeButton = (LayoutRipple) findViewById(R.id.item_back_home_pro);
        RippleHelper.setRipple(cleanAllButton, "#B3B3B3", 30);
        RippleHelper.setRipple(backHomeButton, "#B3B3B3", 30);

        // An absent or empty list closes the screen; setListeners still runs after this returns.
        detectedApps = ((PaddyApplication)getApplicationContext()).getDetectedApps();
        if (detectedApps == null || detectedApps.size() == 0) {
            finish();
        }
    }

    /**
     * A package counts as installed when PackageManager can return its info; the not-found
     * exception, like any other, gives false.
     */
    private boolean isPackageInstalled(String packagename) {
        boolean isInstalled = false;

        try{
            getPackageManager().getPackageInfo(packagename, 0);
            isInstalled = true;
        } catch (Exception e) {

        }

        return isInstalled;
    }

    /**
     * Builds a new list rather than removing from detectedApps, which the for-each loop would not
     * allow. Any exception returns null, which onResume treats as a reason to close the screen.
     */
    private ArrayList<DetectedApp> loadDetectedApps() {
        ArrayList<DetectedApp> apps;
        try {
            apps = new ArrayList<DetectedApp>();
            for(DetectedApp app : detectedApps) {
                // Check apk
                if(app.getType() == DetectedApp.TYPE_APK){
                    if (isPackageInstalled(app.getPackageName())) {
                        apps.add(app);
                    }
                }else { // Check not apk
                    if (fileExists(app.getFilePath())) {
                        apps.add(app);
                    }
                }
            }
        }catch (Exception e) {
            apps = null;
        }
        return apps;
    }


    /**
     * A null path makes the File constructor throw, which the catch maps to false.
     */
    private boolean fileExists(String path) {
        boolean exist = false;
        try {
            File file = new File(path);
            exist = file.exists();
        } catch(Exception e) {
            exist = false;
        }
        return exist;
    }

    private void setListeners(){
        backHomeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        cleanAllButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                cleanAll(v);
            }
        });
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        MobileCore.init(this, "YOUR_MOBILECORE_DEV_HASH", MobileCore.LOG_TYPE.PRODUCTION,
                MobileCore.AD_UNITS.INTERSTITIAL, MobileCore.AD_UNITS.STICKEEZ);
        setContentView(R.layout.activity_paddy_had_detected_pro);
        initViews();
        setListeners();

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
        // Re-filtering here drops entries removed while the user was away, e.g. in an uninstall
        // prompt: three entries with one package uninstalled leave two rows.
        detectedApps = loadDetectedApps();
        if (detectedApps == null) {
            finish();
            return;
        }
        // No threats left: opens the completion screen with -1, which hides its scanned-count
        // line, and closes this one; the adapter below is still set before the close.
        if (detectedApps.size() == 0) {
            Intent intent = new Intent(getApplicationContext(), PaddyCompletedProActivity.class);
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            intent.putExtra("number_scanned_files", -1);
            startActivity(intent);
            finish();
        }

        // A new adapter is built on each resume over the freshly filtered list.
        appListView.setAdapter (new DetectedAppAdapter(this, R.layout.item_list_app_detected_pro, detectedApps));

        if(MobileCore.isStickeeReady()){
            MobileCore.setStickeezPosition(MobileCore.EStickeezPosition.TOP_RIGHT);
            MobileCore.showStickee(this);
        }

        AppEventsLogger.activateApp(this);
    }

    @TargetApi(Build.VERSION_CODES.ICE_CREAM_SANDWICH)
    private void uninstallPackage(String packageName) {
        try {
            Intent intent = null;
            Uri packageURI = Uri.parse("package:" + packageName);

            // ACTION_UNINSTALL_PACKAGE exists from ICE_CREAM_SANDWICH; older versions use the
            // generic ACTION_DELETE with the same package: URI.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.ICE_CREAM_SANDWICH) {
                intent = new Intent(Intent.ACTION_UNINSTALL_PACKAGE, packageURI);
            }else {
                intent = new Intent(Intent.ACTION_DELETE, packageURI);
            }
            startActivity(intent);
        }catch (Exception e) {

        }
    }

    @SuppressLint("NewApi")
    private void deleteLocalFile(String path) {
        try {
            File file = new File(path);
            // Only plain files are touched; directories and missing paths are left alone.
            if(file.isFile() && file.exists()){
                if(!file.delete()) {
                    // The file may be write protected; make it writable and retry
                    if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.GINGERBREAD) {
                        // setWritable is available from GINGERBREAD, so older versions get a
                        // single delete attempt.
                        file.setWritable(true);
                        file.delete();
                    }
                }
            }
        } catch(Exception e) {

        }
    }

    /**
     * Starts one uninstall prompt per APK in a single pass, so the prompts stack up. Files are
     * deleted at once. The list refreshes in onResume, called here when no prompt was started.
     */
    public void cleanAll(View view) {
        boolean promptStarted = false;
        // Each entry is handled by type, as in loadDetectedApps: APK entries are uninstalled by
        // package name, others deleted by file path.
        for (DetectedApp app : detectedApps) {
            if (app.getType() == DetectedApp.TYPE_APK) {
                uninstallPackage(app.getPackageName());
                promptStarted = true;
            }else {
                deleteLocalFile(app.getFilePath());
            }
        }
        // Calling onResume directly also re-runs its ad and analytics steps along with the list
        // refresh.
        if (!promptStarted) {
            onResume();
        }
    }

}
