package com.DordaLix;

import android.view.View;

import com.DordaLix.util.Dialogs;

/**
 * Close button of the Sina share screen: asks before logging out of the microblog.
 */
final class WeiboLogoutClickListener implements View.OnClickListener {

	final ShareMainActivity activity;

	WeiboLogoutClickListener(ShareMainActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onClick(View view) {
		Dialogs.showConfirm(activity, "确定注销微博", new WeiboLogoutCallback(this));
	}
}
