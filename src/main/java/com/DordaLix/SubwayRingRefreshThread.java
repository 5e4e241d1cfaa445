/*
 * Background thread for the owning SubwayRingClickListener's activity that runs refreshModes and
 * then refreshRings, one after the other on this thread.
 */
package com.DordaLix;

final class SubwayRingRefreshThread extends Thread {

	SubwayRingRefreshThread(SubwayRingClickListener owner) {
		super();
		this.owner = owner;
	}

	@Override
	public final void run() {
		super.run();
		OnTheWay2Activity.refreshModes(owner.activity);
		OnTheWay2Activity.refreshRings(owner.activity);
	}

	private SubwayRingClickListener owner;
}
