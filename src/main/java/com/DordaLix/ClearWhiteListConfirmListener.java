/*
 * Empties the white list after confirmation by resetting its table and blanking the "white_list"
 * preference, then reloads the list.
 */
package com.DordaLix;

import android.content.DialogInterface;

import com.DordaLix.prefs.PrefUtil;

final class ClearWhiteListConfirmListener implements DialogInterface.OnClickListener {

	private WhiteListActivity activity;

	ClearWhiteListConfirmListener(WhiteListActivity activity){
		this.activity = activity;
	}
	
	public final void onClick(DialogInterface dialog, int which) {
		activity.dbHelper.resetTable();
		PrefUtil.putString(activity, "white_list", "");
		// The reload runs after both stores are cleared, so it shows an empty list.
		activity.loadList();
	}
}
