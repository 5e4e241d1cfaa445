/*
 * Click handler that starts a new HistorySyncThread, given this listener, on every tap; the sync
 * runs off the UI thread.
 */
package com.DordaLix;

import android.view.View;

final class HistoryRefreshClickListener implements View.OnClickListener {

	final HistoryActivity activity;
	
	HistoryRefreshClickListener(HistoryActivity activity) {
		this.activity = activity;
	}
	
	@Override
	public final void onClick(View view) {
		//启动同步历史记录线程
		new HistorySyncThread(this).start();
	}

}
