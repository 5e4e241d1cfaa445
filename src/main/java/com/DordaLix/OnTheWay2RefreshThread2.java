package com.DordaLix;

/**
 * Background thread that refreshes data first, then the status display.
 */
final class OnTheWay2RefreshThread2 extends Thread {
	private OnTheWay2Refresher data;
	OnTheWay2RefreshThread2(OnTheWay2Refresher data)
	{
		this.data=data;
	}
	@Override
	public final void run() {
		super.run();
		OnTheWay2Activity.refreshData(data.activity);
		OnTheWay2Activity.refreshStatus(data.activity);
	}
}
