/*
 * Background thread that refreshes the main activity's modes, then its rings, through the owning
 * listener's activity.
 */
package com.DordaLix;

final class OverseasRingRefreshThread extends Thread {

	OverseasRingRefreshThread(OverseasRingClickListener owner) {
		super();
		this.owner = owner;
	}

	@Override
	public final void run() {
		super.run();
		OnTheWay2Activity.refreshModes(owner.activity);
		OnTheWay2Activity.refreshRings(owner.activity);
	}

	private OverseasRingClickListener owner;
}
