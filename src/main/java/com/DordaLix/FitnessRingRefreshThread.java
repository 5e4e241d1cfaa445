/*
 * Background thread that cancels the status notifications through refreshModes, then reposts the
 * one for the stored mode through refreshRings.
 */
package com.DordaLix;

final class FitnessRingRefreshThread extends Thread {

	FitnessRingRefreshThread(FitnessRingClickListener owner) {
		super();
		this.owner = owner;
	}

	@Override
	public final void run() {
		super.run();
		OnTheWay2Activity.refreshModes(owner.activity);
		OnTheWay2Activity.refreshRings(owner.activity);
	}

	private FitnessRingClickListener owner;
}
