/*
 * Background thread that, for the owning ring listener's activity, cancels every status-bar
 * notification tag through OnTheWay2Activity.refreshModes.
 */
package com.DordaLix;

final class FitnessModesRefreshThread extends Thread {

	FitnessModesRefreshThread(FitnessRingClickListener owner) {
		super();
		this.owner = owner;
	}

	@Override
	public final void run() {
		super.run();
		OnTheWay2Activity.refreshModes(owner.activity);
	}

	private FitnessRingClickListener owner;
}
