package com.DordaLix;

import android.view.View;

// The OK button of BootInfoDialog: closes the notice.
final class BootInfoCloseListener implements View.OnClickListener {

	BootInfoCloseListener(BootInfoDialog activity) {
		this.activity = activity;
	}

	@Override
	public final void onClick(View v) {
		activity.finish();
	}

	private BootInfoDialog activity;
}
