/*
 * Like the modes-only refresh thread, but reloads the modes and then the rings off the UI thread,
 * in that order.
 */
package com.DordaLix;

final class RestRingRefreshThread extends Thread {

	RestRingRefreshThread(RestRingClickListener owner) {
		super();
		this.owner = owner;
	}

	@Override
	public final void run() {
		super.run();
		OnTheWay2Activity.refreshModes(owner.activity);
		OnTheWay2Activity.refreshRings(owner.activity);
	}

	private RestRingClickListener owner;
}
