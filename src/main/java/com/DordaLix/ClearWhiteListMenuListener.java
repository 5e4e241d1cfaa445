package com.DordaLix;

import android.app.AlertDialog;

final class ClearWhiteListMenuListener  extends android.support.v4.view.u{
	
	final WhiteListActivity activity;
	
	ClearWhiteListMenuListener(final WhiteListActivity activity) {
		this.activity = activity;
	}

	@Override
	public boolean a(android.support.v4.view.m arg0) {
		// Clearing happens only after the user confirms; the cancel button dismisses with no
		// change.
		new AlertDialog.Builder(activity).setTitle("清空白名单？")
		.setIcon(android.R.drawable.ic_dialog_alert)
		.setPositiveButton("确定", new WhiteListClearListener(this))
		.setNegativeButton("取消", null) 
		.show();
		return false;
	}
}
