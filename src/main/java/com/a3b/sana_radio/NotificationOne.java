/*
 * Cancels the notification whose id comes in the launching intent's "notificationId" extra (0 when
 * there are no extras), sets Globalvar.shwAd, then finishes at once.
 */
package com.a3b.sana_radio;

import android.app.Activity;
import android.app.NotificationManager;
import android.os.Bundle;

public class NotificationOne extends Activity {
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.notification_one);
		Bundle extras = getIntent().getExtras();
		int notificationId = 0;
		if (extras != null)
			notificationId = extras.getInt("notificationId");
		final NotificationManager notificationManager = (NotificationManager) getSystemService(NOTIFICATION_SERVICE);

		notificationManager.cancel(notificationId);
		Globalvar.shwAd = true;
		finish();
	}
}
