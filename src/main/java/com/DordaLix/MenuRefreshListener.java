package com.DordaLix;

import android.widget.Toast;

/**
 * Refreshes contact status from a menu item.
 */
final class MenuRefreshListener extends android.support.v4.view.u {
	private ContactStatusActivity activity;
	MenuRefreshListener(ContactStatusActivity activityParam) {
		activity = activityParam;
	}
	@Override
	public final boolean a(final android.support.v4.view.m item) {
		activity.refreshStatus();
		Toast.makeText(activity, "刷新联系人状态...", Toast.LENGTH_SHORT).show();
		return false;
	}

}
