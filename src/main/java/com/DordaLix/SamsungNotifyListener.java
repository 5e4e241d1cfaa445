/*
 * Dialog button handler that writes false to its notify preference whichever button was pressed,
 * so that flag reads false afterwards.
 */
package com.DordaLix;

import android.content.DialogInterface;

import com.DordaLix.prefs.PrefUtil;

final class SamsungNotifyListener implements DialogInterface.OnClickListener {
	private OnTheWay2Activity activity;
	SamsungNotifyListener(OnTheWay2Activity activityParam) {
		activity = activityParam;
	}
	@Override
	public final void onClick(final DialogInterface dialog, final int which) {
		PrefUtil.putBoolean(activity,"samsung_notify",false);
	}

}
