/*
 * Shows the free settings layout and makes its layout_upgrade_pro row start PaddyUptoProActivity.
 * The settings screen is not finished, so Back returns to it. PaddySettingsActivity.this is needed
 * because this, inside the listener, is the listener.
 */
package com.obvofen.free.antivirus.screen;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.obvofen.free.antivirus.R;
import com.obvofen.free.antivirus.upgrade.PaddyUptoProActivity;

/**
 * Free settings screen; its "Upgrade to Pro" row opens PaddyUptoProActivity.
 */
public class PaddySettingsActivity extends Activity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_paddy_settings);
		findViewById(R.id.layout_upgrade_pro).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				startActivity(new Intent(PaddySettingsActivity.this, PaddyUptoProActivity.class));
			}
		});
	}
}
