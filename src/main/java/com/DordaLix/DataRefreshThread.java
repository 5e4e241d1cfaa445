/*
 * Calls OnTheWay2Activity.refreshData for its activity on this thread once start is called.
 */
package com.DordaLix;

/**
 * Runs refreshData off the calling thread.
 */
final class DataRefreshThread extends Thread {
	private OnTheWay2Activity activity;
	DataRefreshThread(OnTheWay2Activity activityParam) {
		activity = activityParam;
	}
	public final void run() {
		super.run();
		OnTheWay2Activity.refreshData(activity);
	}
}
