/*
 * Shows the pro-version info dialog. showProDialog builds a plain Dialog from a layout and sets
 * the fonts. It then fills in the app version, the days left of a 30-day period counted from
 * TIME_REGISTER, and the stored contact info, and finally shows the dialog. Although the class
 * extends DialogFragment, showProDialog is static and builds its own Dialog. All view and
 * preference fields are static, so each call overwrites them with the latest dialog's views.
 */
package com.obvofen.free.antivirus.utils;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.support.v4.app.DialogFragment;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import com.google.gson.Gson;
import com.obvofen.free.antivirus.R;
import com.obvofen.model.ContactInfo;

public class CustomDialog extends DialogFragment {
	/**
	 * These are reassigned on every showProDialog call, so afterwards they refer to the most
	 * recently built dialog.
	 */
	private static ImageView exitImage;
	private static TextView titleDialog, versionText, useProText, inforUserText, expireDateText, titleNameText, nameUserText, titleCodeRegisterText, codeRegisterText, titlePhoneNumberText, phoneNumberText, titleEmailText, emailText;
	private static SharedPreferences preferences;
	private static long remainingDays, registerTime;

	public static void showProDialog(final Activity activity) {
		final Dialog dialog = new Dialog(activity);
		// requestFeature has to come before setContentView, because Android rejects window
		// features requested once content is set; hence this order.
		dialog.getWindow().requestFeature(Window.FEATURE_NO_TITLE);
		dialog.getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
		dialog.setContentView(R.layout.paddy_dialog_pro_version);
		// A transparent window background removes the default dialog frame, so only the layout's
		// own background shows.
		dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
		exitImage = (ImageView) dialog.findViewById(R.id.image_exit_dialog_pro);

		titleDialog = (TextView) dialog.findViewById(R.id.text_title_dialog_pro);
		versionText = (TextView) dialog.findViewById(R.id.text_version_dialog_pro);
		useProText = (TextView) dialog.findViewById(R.id.text_use_pro);
		inforUserText = (TextView) dialog.findViewById(R.id.text_infor_user_pro);
		expireDateText = (TextView) dialog.findViewById(R.id.text_expire_date_pro);

		titleNameText = (TextView) dialog.findViewById(R.id.text_title_name_pro);
		nameUserText = (TextView) dialog.findViewById(R.id.text_name_user_pro);

		titleCodeRegisterText = (TextView) dialog.findViewById(R.id.text_title_code_register_pro);
		codeRegisterText = (TextView) dialog.findViewById(R.id.text_code_register_pro);

		titlePhoneNumberText = (TextView) dialog.findViewById(R.id.text_title_phone_number_pro);
		phoneNumberText = (TextView) dialog.findViewById(R.id.text_phone_number_pro);

		titleEmailText = (TextView) dialog.findViewById(R.id.text_title_email_pro);
		emailText = (TextView) dialog.findViewById(R.id.text_email_pro);

		titleDialog.setTypeface(PaddyApplication.FONT_BOLD);
		versionText.setTypeface(PaddyApplication.FONT_BOLD);
		useProText.setTypeface(PaddyApplication.FONT_REGULAR);
		inforUserText.setTypeface(PaddyApplication.FONT_BOLD);
		expireDateText.setTypeface(PaddyApplication.FONT_BOLD);
		titleNameText.setTypeface(PaddyApplication.FONT_REGULAR);
		nameUserText.setTypeface(PaddyApplication.FONT_REGULAR);
		titleCodeRegisterText.setTypeface(PaddyApplication.FONT_REGULAR);
		codeRegisterText.setTypeface(PaddyApplication.FONT_REGULAR);
		titlePhoneNumberText.setTypeface(PaddyApplication.FONT_REGULAR);
		phoneNumberText.setTypeface(PaddyApplication.FONT_REGULAR);
		titleEmailText.setTypeface(PaddyApplication.FONT_REGULAR);
		emailText.setTypeface(PaddyApplication.FONT_REGULAR);

		// If the version lookup fails, the error is logged, the version text keeps its layout
		// value, and the dialog is still shown.
		try {
			PackageManager packageManager = activity.getPackageManager();
			PackageInfo packageInfo = packageManager.getPackageInfo(activity.getPackageName(), 0);
			String versionName = packageInfo.versionName;
			versionText.setText(activity.getString(R.string.Version) + versionName);
		} catch (Exception e) {
			Log.e("PADDY", e.toString());
		}

		preferences = activity.getSharedPreferences(PaddyApplication.PREFERENCES_NAME, Context.MODE_PRIVATE);
		// When no registration time is stored, -1 is used. The divisor is the number of
		// milliseconds in a day, and integer division drops partial days: 10.5 days elapsed gives
		// 10, which shows 20. Past 30 days the value goes negative, so 40 days elapsed shows -10.
		registerTime = preferences.getLong("TIME_REGISTER", -1);
		// Days left out of 30 since the registration time
		remainingDays = 30L - (TimeStamp.recordNow() - registerTime) / 86400000L;

		expireDateText.setText(activity.getString(R.string.paddy_text_expire_date) + " " + remainingDays + " " + activity.getString(R.string.paddy_text_expire_date_postfix));

		// Falls back to a serialized default ContactInfo when nothing is stored under
		// CONTACT_INFO_KEY. The "" prefixes below turn a null field into the text "null" instead
		// of failing.
		Gson gson = new Gson();
		String defaultContactInfoJson = gson.toJson(new ContactInfo("Sample Mobile", "55FE35", "contact@mail.example", "+15550100000", "Vietnam"));
		String contactInfoJson = preferences.getString(PaddyApplication.CONTACT_INFO_KEY, defaultContactInfoJson);
		ContactInfo contactInfo = gson.fromJson(contactInfoJson, ContactInfo.class);
		nameUserText.setText("" + contactInfo.getName());
		codeRegisterText.setText("" + contactInfo.getCode());
		emailText.setText("" + contactInfo.getEmail());
		phoneNumberText.setText("" + contactInfo.getPhone());

		// The final dialog is captured here, so the close icon dismisses exactly this instance.
		exitImage.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				dialog.dismiss();
			}
		});

		expireDateText.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {

			}
		});

		dialog.show();
	}

}
