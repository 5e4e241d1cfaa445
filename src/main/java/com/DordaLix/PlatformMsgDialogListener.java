/*
 * Marks the current platform message as seen when its dialog is dismissed by a button.
 */
package com.DordaLix;

import android.content.DialogInterface;

import com.DordaLix.prefs.PrefUtil;

final class PlatformMsgDialogListener implements DialogInterface.OnClickListener {
	
	private OnTheWay2Activity activity;

	PlatformMsgDialogListener(OnTheWay2Activity activity) {
		this.activity = activity;
	}

	@Override
	public final void onClick(DialogInterface dialog, int which) {
		// Stops the message from being shown again.
		PrefUtil.putBoolean(activity, "platmsg_show", false);
		// Copies the number read now from "platmsg_newno" into "platmsg_oldno", so an equal pair
		// means the message was handled.
		PrefUtil.putString(activity, "platmsg_oldno", PrefUtil.getString(activity, "platmsg_newno", ""));
	}
}
