/*
 * Asks for confirmation before clearing the call history. Only the confirm button acts, through
 * ClearRecordsDialogListener; cancel, which has a null listener, just closes the dialog.
 */
package com.DordaLix;

import android.app.AlertDialog;
import android.view.View;

final class HistoryClearClickListener implements View.OnClickListener {

	final HistoryActivity activity;
	
	HistoryClearClickListener(HistoryActivity activity) {
		this.activity = activity;
	}
	
	@Override
	public final void onClick(View view) {
		new AlertDialog.Builder(activity)
		.setTitle("清空来电记录？")
		.setIcon(android.R.drawable.ic_dialog_alert)
		.setPositiveButton("确定", new ClearRecordsDialogListener(this))
		.setNegativeButton("取消", null)
		.show();
	}

}
