/*
 * Menu action that refreshes contact statuses and shows a short toast; returning false leaves the
 * item unconsumed, so normal menu handling still runs.
 */
package com.DordaLix;

import android.view.MenuItem;
import android.widget.Toast;

final class MenuRefreshListener implements MenuItem.OnMenuItemClickListener {
	private ContactStatusActivity activity;
	MenuRefreshListener(ContactStatusActivity activityParam) {
		activity = activityParam;
	}
	@Override
	public final boolean onMenuItemClick(MenuItem item) {
		activity.refreshStatus();
		Toast.makeText(activity, "刷新联系人状态...", Toast.LENGTH_SHORT).show();
		return false;
	}

}
