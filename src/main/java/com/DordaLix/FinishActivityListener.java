/*
 * Dialog listener that finishes the activity whichever button is pressed.
 */
package com.DordaLix;

import android.content.DialogInterface;

final class FinishActivityListener implements DialogInterface.OnClickListener {
	private OnTheWay2Activity activity;

	FinishActivityListener(OnTheWay2Activity a) {
		activity = a;
	}

	@Override
	public final void onClick(DialogInterface dialog, int which) {
		// The button index is ignored.
		activity.finish();
	}
}
