/*
 * Menu action that asks for confirmation before the white list is cleared.
 */
package com.DordaLix;

import android.app.AlertDialog;
import android.view.MenuItem;

final class ClearWhiteListMenuListener implements MenuItem.OnMenuItemClickListener {
	
	final WhiteListActivity activity;
	
	ClearWhiteListMenuListener(final WhiteListActivity activity) {
		this.activity = activity;
	}

	@Override
	public boolean onMenuItemClick(MenuItem item) {
		new AlertDialog.Builder(activity).setTitle("清空白名单？")
		.setIcon(android.R.drawable.ic_dialog_alert)
		.setPositiveButton("确定", new WhiteListClearListener(this))
		.setNegativeButton("取消", null) 
		.show();
		// Returning false does not consume the click, so normal menu handling still runs.
		return false;
	}
}
