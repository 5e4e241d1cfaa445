/*
 * Runs one pass per start to sync the status-bar mode notification and widgets with the mode saved
 * in the "store" preferences. It first sends an unregistered user to the welcome screen, or opens
 * the history screen once if openHistory is set, and stops in either case. Otherwise it cancels
 * every mode notification and reposts the one for the current mode, handling some modes itself and
 * passing the rest to OnTheWay2Activity.showModeStatus. It then broadcasts "activityWidget_msg"
 * and stops itself.
 */
package com.DordaLix;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.os.IBinder;
import android.preference.PreferenceManager;

import com.DordaLix.prefs.PrefUtil;

public class OnTheWay2Service extends Service {

	/**
	 * Reloaded on each start from the default-preferences key "registed".
	 */
	private boolean registered = false;
	/**
	 * Static, so the flag outlives a single service instance. When it is true, the next start
	 * opens the history screen and clears the flag.
	 */
	private static boolean openHistory = false;

	@Override
	public IBinder onBind(Intent intent) {
		return null;
	}

	@Override
	public void onStart(Intent intent, int startId) {
		super.onStart(intent, startId);

		// A mode of 0 means no mode is active. In that case all mode notifications are only
		// cleared.
		int mode = getSharedPreferences("store", Context.MODE_PRIVATE).getInt("mode", 0);
		registered = PreferenceManager.getDefaultSharedPreferences(this)
				.getBoolean("registed", false);
		// Android requires FLAG_ACTIVITY_NEW_TASK to start an activity from a service context.
		// This early return skips the broadcast as well.
		if (!registered) {
			Intent intent1 = new Intent(this, WelcomeActivity.class);
			intent1.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			startActivity(intent1);
			stopSelf();
			return;
		}

		if (openHistory) {
			// The flag is cleared before launching so that only one start opens the history
			// screen.
			openHistory = false;
			Intent intent1 = new Intent(this, HistoryActivity.class);
			intent1.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			startActivity(intent1);
			stopSelf();
			return;
		}

		if (mode != 0) {
			// Reads the same key and default as mode, so it holds the same value.
			final int mLocal = getSharedPreferences("store", Context.MODE_PRIVATE).getInt("mode",
					0);

			NotificationManager notificationManager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
			// Each cancel must use the same tag and id the notification was posted with, for
			// example "Local02" with 2. Clearing all of them first leaves at most the one mode
			// notification posted below.
			notificationManager.cancel("Local01", 1);
			notificationManager.cancel("Local02", 2);
			notificationManager.cancel("Local03", 3);
			notificationManager.cancel("Local04", 4);
			notificationManager.cancel("Local05", 5);
			notificationManager.cancel("Local06", 6);
			notificationManager.cancel("Local07", 7);
			notificationManager.cancel("Local08", 8);
			notificationManager.cancel("Local09", 9);
			notificationManager.cancel("LocalDIY", -1);

			// Modes 1, 2, 3 and -1 post their notification here; modes 4 to 9 post theirs through
			// the main screen's showModeStatus, under the same tags.
			if (mLocal > 3) {
				// The condition mLocal > 3 sends modes 4 to 9, and any larger value, to
				// showModeStatus.
				OnTheWay2Activity.showModeStatus(this);
			}
			if (mLocal == 1) {
				// The name and icon both come from the string stored under "l01", with an empty
				// default. The ticker reads "entering <name> state" and the body reads "entered
				// <name> state".
				String mode01 = OnTheWay2Activity.getModeName(this,
						PrefUtil.getString(OnTheWay2Service.this, "l01", ""));
				int modeicon01 = OnTheWay2Activity.getModeIcon(this, PrefUtil
						.getString(OnTheWay2Service.this, "l01", ""));
				Notification notification = new Notification(modeicon01,
						"进入" + mode01 + "状态", System.currentTimeMillis());
				Intent welcomeIntent = new Intent(this, WelcomeActivity.class);
				PendingIntent pendingIntent = PendingIntent
						.getActivity(this, 0, welcomeIntent, 0);
				Notifications.setLatestEventInfo(notification, this, "来电情景", "已进入"
						+ mode01 + "状态", pendingIntent);
				// This assignment replaces any other flags. FLAG_NO_CLEAR keeps the notification
				// from being cleared by the user, and tapping it opens WelcomeActivity.
				notification.flags = Notification.FLAG_NO_CLEAR;
				notificationManager.notify("Local01", 1,
						notification);
			}
			if (mLocal == 2) {
				String mode02 = OnTheWay2Activity.getModeName(this,
						PrefUtil.getString(OnTheWay2Service.this, "l02", ""));
				int modeicon02 = OnTheWay2Activity.getModeIcon(this, PrefUtil
						.getString(OnTheWay2Service.this, "l02", ""));
				Notification notification = new Notification(modeicon02,
						"进入" + mode02 + "状态", System.currentTimeMillis());
				Intent welcomeIntent = new Intent(this, WelcomeActivity.class);
				PendingIntent pendingIntent = PendingIntent
						.getActivity(this, 0, welcomeIntent, 0);
				Notifications.setLatestEventInfo(notification, this, "来电情景", "已进入"
						+ mode02 + "状态", pendingIntent);
				notification.flags = Notification.FLAG_NO_CLEAR;
				notificationManager.notify("Local02", 2,
						notification);
			}
			if (mLocal == 3) {
				String mode03 = OnTheWay2Activity.getModeName(this,
						PrefUtil.getString(OnTheWay2Service.this, "l03", ""));
				int modeicon03 = OnTheWay2Activity.getModeIcon(this, PrefUtil
						.getString(OnTheWay2Service.this, "l03", ""));
				Notification notification = new Notification(modeicon03,
						"进入" + mode03 + "状态", System.currentTimeMillis());
				Intent welcomeIntent = new Intent(this, WelcomeActivity.class);
				PendingIntent pendingIntent = PendingIntent
						.getActivity(this, 0, welcomeIntent, 0);
				Notifications.setLatestEventInfo(notification, this, "来电情景", "已进入"
						+ mode03 + "状态", pendingIntent);
				notification.flags = Notification.FLAG_NO_CLEAR;
				notificationManager.notify("Local03", 3,
						notification);
			}
			// The custom mode uses a fixed drawable instead of a stored key. It posts under
			// "LocalDIY" with id -1, matching the cancel above.
			if (mLocal == -1) {
				Notification notification = new Notification(
						R.drawable.mode_custom_widget_on, "进入自定义状态",
						System.currentTimeMillis());
				Notifications.setLatestEventInfo(notification,
						this,
						"来电情景",
						"已进入自定义状态",
						PendingIntent.getActivity(this, 0, new Intent(this,
								WelcomeActivity.class), 0));
				notification.flags = Notification.FLAG_NO_CLEAR;
				notificationManager.notify("LocalDIY", -1,
						notification);
			}
		} else {

			// Mode 0 only removes notifications and posts nothing new.
			NotificationManager notificationManager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
			notificationManager.cancel("Local01", 1);
			notificationManager.cancel("Local02", 2);
			notificationManager.cancel("Local03", 3);
			notificationManager.cancel("Local04", 4);
			notificationManager.cancel("Local05", 5);
			notificationManager.cancel("Local06", 6);
			notificationManager.cancel("Local07", 7);
			notificationManager.cancel("Local08", 8);
			notificationManager.cancel("Local09", 9);
			notificationManager.cancel("LocalDIY", -1);

		}

		// Sent after both the nonzero and zero paths, but never after the welcome or history early
		// returns.
		Intent activityWidget_msg = new Intent("activityWidget_msg");
		sendBroadcast(activityWidget_msg);

		// All the work happens inside onStart, so each later change needs another start of the
		// service.
		stopSelf();
	}
}
