/*
 * Shows the pro settings layout with the action bar hidden. It binds switch_auto_protect to the
 * ENABLE_AUTO_PROTECT flag in the GP Pro Antivirus preferences file, which is separate from
 * PaddyProfile.
 */
package com.obvofen.pro.antivirus.screen;

import android.app.ActionBar;
import android.app.Activity;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.widget.CompoundButton;
import android.widget.Switch;

import com.obvofen.free.antivirus.R;

/**
 * Pro settings: the auto-protect switch read by PaddyPackageObserverPro.
 */
public class PaddySettingsProActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_paddy_settings_pro);
        ActionBar actionBar = getActionBar();
        // getActionBar returns null when the theme has no action bar.
        if (actionBar != null)
            actionBar.hide();

        final SharedPreferences sp = getSharedPreferences("GP Pro Antivirus", MODE_PRIVATE);
        Switch autoProtect = (Switch) findViewById(R.id.switch_auto_protect);
        // A missing key counts as on, so auto-protect stays enabled until the switch is first
        // turned off.
        autoProtect.setChecked(sp.getBoolean("ENABLE_AUTO_PROTECT", true));
        // The listener is set after setChecked, so restoring the stored state does not write it
        // back.
        autoProtect.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                sp.edit().putBoolean("ENABLE_AUTO_PROTECT", isChecked).commit();
            }
        });
    }
}
