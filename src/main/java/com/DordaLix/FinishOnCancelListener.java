/*
 * Closes SettingActivity when its dialog is cancelled, for example with the back key, instead of
 * leaving the screen open.
 */
package com.DordaLix;

import android.content.DialogInterface;

final class FinishOnCancelListener implements DialogInterface.OnCancelListener {
	private SettingActivity activity;
	FinishOnCancelListener(SettingActivity activityParam) {
		activity = activityParam;
	}
	@Override
	public final void onCancel(DialogInterface dialog) {
		activity.finish();
	}

}
