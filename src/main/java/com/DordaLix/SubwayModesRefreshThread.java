/*
 * Background thread for the owning SubwayRingClickListener's activity that calls refreshModes
 * only, without refreshRings.
 */
package com.DordaLix;

final class SubwayModesRefreshThread extends Thread {

	SubwayModesRefreshThread(SubwayRingClickListener owner) {
		super();
		this.owner = owner;
	}

	@Override
	public final void run() {
		super.run();
		OnTheWay2Activity.refreshModes(owner.activity);
	}

	private SubwayRingClickListener owner;
}
