/*
 * Background thread that calls OnTheWay2Activity.refreshData for the activity held by the given
 * VacationRingClickListener.
 */
package com.DordaLix;

final class OnTheWay2UpdateThread extends Thread {
	private VacationRingClickListener data;
	OnTheWay2UpdateThread(VacationRingClickListener data)
	{
		this.data=data;
	}
	@Override
	public final void run() {
		super.run();
		OnTheWay2Activity.refreshData(data.activity);
	}
}
