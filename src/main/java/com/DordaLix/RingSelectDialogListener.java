/*
 * Handles a choice in the ring list dialog by recording the index, stopping the ring timer, and
 * starting PlayTtsThread.
 */
package com.DordaLix;

import android.content.DialogInterface;
import android.widget.Toast;

final class RingSelectDialogListener extends OptionSelectListener{
	private final String[] ringNames;
	final OnTheWay2Activity ac2;
	private final Toast toast;
	
	RingSelectDialogListener(OnTheWay2Activity activity, String[] ringNames, Toast toast) {
		super(activity);
		// The same activity is kept as a field of its own type for callers that need
		// OnTheWay2Activity members.
		this.ac2 = activity;
		this.ringNames = ringNames;
		this.toast = toast;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		// The chosen index is saved on the activity before the thread starts, so the thread can
		// read it.
		ac2.selectedIndex = which;
		// The timer is static and shared, so cancelling it affects every user of it.
		OnTheWay2Activity.ringTimer.cancel();
		PlayTtsThread pt = new PlayTtsThread(this,ringNames,toast);
		pt.start();
	}
}
