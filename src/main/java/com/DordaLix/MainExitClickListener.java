/*
 * Listener for the 退出 button of the setup dialog in OnTheWay2Activity.onCreate, so declining the
 * platform call ends the main screen.
 */
package com.DordaLix;

import android.content.DialogInterface;

/**
 * Any button closes the activity.
 */
final class MainExitClickListener implements DialogInterface.OnClickListener {
	private OnTheWay2Activity activity;
	MainExitClickListener(OnTheWay2Activity activityParam) {
		activity = activityParam;
	}
	@Override
	public final void onClick(final DialogInterface dialog, final int which) {
		activity.finish();
	}
}
