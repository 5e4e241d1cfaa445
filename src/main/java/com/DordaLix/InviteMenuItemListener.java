/*
 * On menu click, asks whether to invite the current contact and gives the confirm button to
 * InviteContactsClickListener, with this listener as its owner.
 */
package com.DordaLix;

import android.app.AlertDialog;
import android.view.MenuItem;

final class InviteMenuItemListener implements MenuItem.OnMenuItemClickListener {

	InviteMenuItemListener(ContactPhoneActivity activity) {
		super();
		this.activity = activity;
	}
	
	@Override
	public final boolean onMenuItemClick(MenuItem item) {
		new AlertDialog.Builder(activity).setTitle(
				"邀请<" + ContactPhoneActivity.contactName + ">"
						+ "体验来电情景？").setIcon(R.drawable.ic_invite)
				.setPositiveButton("确定", new InviteContactsClickListener(this))
				.setNegativeButton("取消", null).show();

		// Returning false leaves the menu item unconsumed.
		return false;
	}

	final ContactPhoneActivity activity;
}
