/*
 * Collects name, email, phone and country, and fills in the email from the first Google account on
 * the device. register() rejects the form if any field is empty. Otherwise it writes the contact
 * info as JSON under CONTACT_INFO_KEY, and a TIME_REGISTER stamp, into the shared PaddyProfile
 * preferences. It then replaces itself with PaddyUptoProActivity.
 */
package com.obvofen.free.antivirus.upgrade;

import android.accounts.Account;
import android.accounts.AccountManager;
import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.Toast;

import com.google.gson.Gson;
import com.obvofen.free.antivirus.R;
import com.obvofen.free.antivirus.utils.PaddyApplication;
import com.obvofen.free.antivirus.utils.TimeStamp;
import com.obvofen.model.ContactInfo;

import java.util.Random;

/**
 * Registration form. Stores the ContactInfo with a random code and the register time, then returns
 * to PaddyUptoProActivity.
 */
public class PaddyRegisterActivity extends Activity {
	private EditText nameEdit, emailEdit, phoneEdit, countryEdit;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.paddy_register);
		nameEdit = (EditText) findViewById(R.id.edit_name);
		emailEdit = (EditText) findViewById(R.id.edit_email);
		phoneEdit = (EditText) findViewById(R.id.edit_phone);
		countryEdit = (EditText) findViewById(R.id.edit_country);
		// The same account PaddyUptoProActivity compares the stored email with
		Account[] accounts = AccountManager.get(this).getAccountsByType("com.google");
		// Only the first account is used; with no account the field stays empty for the user to
		// fill.
		if (accounts.length > 0)
			emailEdit.setText(accounts[0].name);
		findViewById(R.id.button_register).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				register();
			}
		});
	}

	private void register() {
		String name = nameEdit.getText().toString(), email = emailEdit.getText().toString();
		String phone = phoneEdit.getText().toString(), country = countryEdit.getText().toString();
		// A field of only spaces is not empty to TextUtils.isEmpty, so it passes this check.
		if (TextUtils.isEmpty(name) || TextUtils.isEmpty(email) || TextUtils.isEmpty(phone) || TextUtils.isEmpty(country)) {
			Toast.makeText(this, R.string.paddy_text_fill_all_fields, Toast.LENGTH_SHORT).show();
			return;
		}
		// nextInt(0x1000000) gives 0 to 0xFFFFFF, which %06X prints as exactly six uppercase hex
		// digits, zero-padded; for example 255 becomes 0000FF.
		String code = String.format("%06X", new Random().nextInt(0x1000000));
		getSharedPreferences(PaddyApplication.PREFERENCES_NAME, MODE_PRIVATE).edit()
				.putString(PaddyApplication.CONTACT_INFO_KEY, new Gson().toJson(new ContactInfo(name, code, email, phone, country)))
				.putLong("TIME_REGISTER", TimeStamp.recordNow()).commit();
		startActivity(new Intent(this, PaddyUptoProActivity.class));
		// Finishing the form keeps Back on PaddyUptoProActivity from returning to it.
		finish();
	}
}
