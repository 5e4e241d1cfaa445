package com.DordaLix;

import android.app.AlertDialog;
import android.support.v4.view.m;
import android.support.v4.view.u;

final class InviteMenuItemListener extends u {

	InviteMenuItemListener(ContactPhoneActivity activity) {
		super();
		this.activity = activity;
	}
	
	@Override
	public final boolean a(m item) {
		new AlertDialog.Builder(activity).setTitle(
				"邀请<" + ContactPhoneActivity.contactName + ">"
						+ "体验来电情景？").setIcon(R.drawable.ic_invite)
				.setPositiveButton("确定", new InviteContactsClickListener(this))
				.setNegativeButton("取消", null).show();

		return false;
	}

	final ContactPhoneActivity activity;
}
