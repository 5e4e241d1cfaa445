/*
 * Clears every history record after the user confirms, then notifies the widget and refreshes the
 * history screen.
 */
package com.DordaLix;

import android.content.DialogInterface;
import android.content.Intent;

final class ClearRecordsDialogListener implements DialogInterface.OnClickListener{

	private HistoryClearClickListener holder;

	ClearRecordsDialogListener(HistoryClearClickListener h) {
		holder = h;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		// A fresh query replaces the activity's cursor so the row count reflects the current
		// table.
		holder.activity.cursor = holder.activity.dbHelper.queryAll();
		// With an empty table nothing is cleared or broadcast.
		if(holder.activity.cursor.getCount()>0){
			holder.activity.dbHelper.clearRecords();
			Intent intent = new Intent("activityWidget_msg");
			holder.activity.sendBroadcast(intent);
			holder.activity.updateDeleteButtonColor();
			holder.activity.reloadHistory();
		}
		// The cursor is closed on both paths.
		holder.activity.cursor.close();
	}
}
