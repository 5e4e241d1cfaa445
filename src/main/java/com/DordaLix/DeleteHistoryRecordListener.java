/*
 * Deletes the history row under the activity's shared cursor, then notifies the widget and reloads
 * the history list.
 */
package com.DordaLix;

import android.content.DialogInterface;
import android.content.Intent;

final class DeleteHistoryRecordListener implements DialogInterface.OnClickListener {
	private HistoryItemClickListener holder;

	DeleteHistoryRecordListener(HistoryItemClickListener holder) {
		this.holder = holder;
	}

	@Override
	public final void onClick(DialogInterface dialog, int which) {
		HistoryDatabaseHelper dh = holder.activity.dbHelper;
		// Column 0 of the current cursor row is used as the _id to delete.
		int id = holder.activity.cursor.getInt(0);
		// The id is passed as a bound argument for "_id=?" and not joined into the SQL text.
		dh.getWritableDatabase().delete(
				"History_Record",
				"_id=?", new String[]{ Integer.toString(id) });
		Intent intent = new Intent("activityWidget_msg");
		holder.activity.sendBroadcast(intent);
		holder.activity.updateDeleteButtonColor();
		holder.activity.reloadHistory();
	}
}
