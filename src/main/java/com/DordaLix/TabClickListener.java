package com.DordaLix;

import android.view.View;

/**
 * Shows the main screen's page of one tab (1 status, 2 rings, 3 recording, 4 voice messages).
 */
final class TabClickListener implements View.OnClickListener {
	private final OnTheWay2Activity activity;
	private final int tab;

	TabClickListener(OnTheWay2Activity activity, int tab) {
		this.activity = activity;
		this.tab = tab;
	}

	@Override
	public final void onClick(View v) {
		activity.selectTab(tab);
	}
}
