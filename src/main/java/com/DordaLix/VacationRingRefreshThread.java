/*
 * Background thread that runs OnTheWay2Activity.refreshData and then refreshRings, in that order,
 * for the activity held by the given VacationRingClickListener.
 */
package com.DordaLix;

final class VacationRingRefreshThread extends Thread {
	private VacationRingClickListener data;
	VacationRingRefreshThread(VacationRingClickListener data)
	{
		this.data=data;
	}
	@Override
	public final void run() {
		super.run();
		OnTheWay2Activity.refreshData(data.activity);
		OnTheWay2Activity.refreshRings(data.activity);
	}
}
