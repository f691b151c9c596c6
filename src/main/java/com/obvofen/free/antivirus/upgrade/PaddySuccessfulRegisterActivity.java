/*
 * Shows the successful-register layout. Its button_open_pro starts PaddyMainProActivity and
 * finishes this screen, so Back from the pro home does not come back here.
 */
package com.obvofen.free.antivirus.upgrade;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.obvofen.free.antivirus.R;
import com.obvofen.pro.antivirus.screen.PaddyMainProActivity;

/**
 * Shown after a successful share; its button opens the pro home.
 */
public class PaddySuccessfulRegisterActivity extends Activity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.paddy_successful_register);
		findViewById(R.id.button_open_pro).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				startActivity(new Intent(PaddySuccessfulRegisterActivity.this, PaddyMainProActivity.class));
				finish();
			}
		});
	}
}
