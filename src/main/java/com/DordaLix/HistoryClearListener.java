/*
 * Confirm handler that clears the history when at least one record exists, then broadcasts
 * "activityWidget_msg", reloads the list and updates the delete button.
 */
package com.DordaLix;

import android.content.DialogInterface;
import android.content.Intent;

final class HistoryClearListener implements DialogInterface.OnClickListener {
	private HistoryActivity activity;

	HistoryClearListener(HistoryActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onClick(DialogInterface dialog, int which) {
		// This query only tests for records; it replaces activity.cursor and is closed at the end
		// on both branches.
		activity.cursor = activity.dbHelper.queryAll();
		if (activity.cursor.getCount() > 0) {
			activity.dbHelper.clearRecords();
			Intent loadWidgetMsg = new Intent("activityWidget_msg");
			activity.sendBroadcast(loadWidgetMsg);
			activity.reloadHistory();
			activity.updateDeleteButtonColor();
		}
		activity.cursor.close();
	}
}
