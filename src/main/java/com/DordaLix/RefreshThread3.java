package com.DordaLix;

/**
 * Runs refreshData off the calling thread.
 */
final class RefreshThread3 extends Thread {
	private OnTheWay2Activity activity;
	RefreshThread3(OnTheWay2Activity activityParam) {
		activity = activityParam;
	}
	public final void run() {
		super.run();
		OnTheWay2Activity.refreshData(activity);
	}
}
