/*
 * Dialog button handler that writes false to its notify preference whichever button was pressed,
 * so that flag reads false afterwards.
 */
package com.DordaLix;

import android.content.DialogInterface;

import com.DordaLix.prefs.PrefUtil;

final class Xt800NotifyListener implements DialogInterface.OnClickListener {
	private OnTheWay2Activity activity;
	Xt800NotifyListener(OnTheWay2Activity activityParam) {
		activity = activityParam;
	}
	@Override
	public final void onClick(DialogInterface dialog, int which) {
		PrefUtil.putBoolean(activity,"xt800_notify",false);
	}
}
