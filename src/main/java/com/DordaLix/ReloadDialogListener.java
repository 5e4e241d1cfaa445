/*
 * Dialog action that shows the activity's progress indicator and then reloads the page.
 */
package com.DordaLix;

import android.content.DialogInterface;

final class ReloadDialogListener implements DialogInterface.OnClickListener {

	private OnTheWay2Activity activity;

	ReloadDialogListener(OnTheWay2Activity activity) {
		this.activity = activity;
	}

	@Override
	public final void onClick(DialogInterface dialog, int which) {
		// Progress becomes visible before the refresh is started.
		activity.setProgressVisible(true);
		OnTheWay2Activity.refreshPage(activity);
	}
}
