package com.DordaLix;

import android.app.Notification;
import android.app.PendingIntent;
import android.content.Context;

/**
 * Notification.setLatestEventInfo, which the platform no longer has: sets the title, the text and
 * the content intent of a notification.
 */
final class Notifications {
	static void setLatestEventInfo(Notification notification, Context context, CharSequence title, CharSequence text, PendingIntent intent) {
		notification.extras.putCharSequence(Notification.EXTRA_TITLE, title);
		notification.extras.putCharSequence(Notification.EXTRA_TEXT, text);
		notification.contentIntent = intent;
	}
}
