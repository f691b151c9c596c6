/*
 * Reacts to a package broadcast by posting one notification that offers to scan the newly
 * installed app. It stops early for a null intent, when the ACTIVATE_PRO preference is set, for a
 * package already recorded in the application's handled list, and for this app's own package.
 * Otherwise it records the package, swaps the package name for its visible label when that lookup
 * works, and posts a notification whose tap opens PaddyScanActivity with the autoprotect extra set
 * to 1.
 */
package com.obvofen.free.antivirus.autoprotect;

import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.BitmapFactory;
import android.support.v4.app.NotificationCompat;

import com.obvofen.free.antivirus.R;
import com.obvofen.free.antivirus.screen.PaddyScanActivity;
import com.obvofen.free.antivirus.utils.PaddyApplication;

public class PaddyPackageObserver extends BroadcastReceiver
{
	// Fields
	public  static String EXTRA_ORIGIN = "autoprotect";
	public  static int ORIGIN_AUTO = 1;
	
	// Methods
	@Override
	public void onReceive(Context context, Intent intent)
	{
		if (intent == null)
			return;
		
		// The pro flag is read from the same preferences file that MainActivity checks before
		// handing over to the pro home screen.
		if (context.getSharedPreferences(PaddyApplication.PREFERENCES_NAME, Context.MODE_PRIVATE).getBoolean("ACTIVATE_PRO", false))
			return;
		
		// For a package: data URI the scheme-specific part is the bare package name.
		String pn = intent.getData().getEncodedSchemeSpecificPart();
		if (((PaddyApplication)context.getApplicationContext()).getHandledPackages().contains(pn))
			return;
		else
		{
			if (pn.equals(context.getPackageName()))
				return;
		}
		((PaddyApplication)context.getApplicationContext()).getHandledPackages().push(pn);
		
		try
		{
			PackageManager pm = context.getPackageManager();
			// If the label lookup throws, pn stays the package name and the title shows that
			// instead.
			pn = pm.getApplicationLabel(pm.getApplicationInfo(pn, 0)) + "";
		}catch (Exception e)
		{
		}
		
		CharSequence notiTitle = pn + " " + context.getResources().getText(R.string.was_installed);
		CharSequence notiText = context.getResources().getText(R.string.click_to_auto_scan) + "";
		
		Intent notiIntent = new Intent(context, PaddyScanActivity.class);
		notiIntent.putExtra(EXTRA_ORIGIN, ORIGIN_AUTO);
		notiIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_SINGLE_TOP);
		PendingIntent contentIntent = PendingIntent.getActivity(context, 0, notiIntent, 0);
		
		// The fixed id 1 means a later install replaces the earlier notification instead of
		// stacking another; build or post errors are swallowed.
		try{
			NotificationCompat.Builder builder = new NotificationCompat.Builder(context)
			.setSmallIcon(com.obvofen.free.antivirus.R.drawable.ic_launcher_notification)
			.setLargeIcon(BitmapFactory.decodeResource(context.getResources(), R.drawable.logo_antivirus_obvofen))
			.setContentTitle(notiTitle)
			.setContentText(notiText)
			.setAutoCancel(true)
			.setContentIntent(contentIntent);
	 	
			((NotificationManager)context.getSystemService(Context.NOTIFICATION_SERVICE)).notify(1, builder.build());
		}catch (Exception e)
		{
		}
	}
}
