/*
 * Acts on the history row under the activity's shared cursor when a dialog button is pressed:
 * marks it read, asks the widget to refresh, then opens an SMS composer or a call to the stored
 * number.
 */
package com.DordaLix;

import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;

final class CallOrSmsDialogListener implements DialogInterface.OnClickListener {
	private HistoryItemClickListener holder;

	CallOrSmsDialogListener(HistoryItemClickListener h){
		holder = h;
	}

	@Override
	public final void onClick(DialogInterface dialog, int which) {
		// Column 0 is read as the record id. The cursor is never moved here, so it must already
		// sit on the chosen row.
		holder.activity.dbHelper.markAsRead(holder.activity.cursor.getInt(0));
		Intent intent = new Intent("activityWidget_msg");
		holder.activity.sendBroadcast(intent);
		Intent calling = null;
		// A 0 in column 4 opens an SMS to column 1's number; any other value places a call.
		if(holder.activity.cursor.getInt(4)==0){
			calling = new Intent(Intent.ACTION_SENDTO,
					Uri.parse("smsto:" + holder.activity.cursor.getString(1)));
		} else {
			calling = new Intent(Intent.ACTION_CALL,
					Uri.parse("tel:" + holder.activity.cursor.getString(1)));
		}
		holder.activity.startActivity(calling);
		holder.activity.updateDeleteButtonColor();
		holder.activity.reloadHistory();
	}
}
