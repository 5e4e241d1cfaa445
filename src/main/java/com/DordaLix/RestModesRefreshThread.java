/*
 * Reloads the main screen's modes off the UI thread, reaching the activity through the click
 * listener.
 */
package com.DordaLix;

final class RestModesRefreshThread extends Thread {

	RestModesRefreshThread(RestRingClickListener owner) {
		super();
		this.owner = owner;
	}

	@Override
	public final void run() {
		super.run();
		OnTheWay2Activity.refreshModes(owner.activity);
	}

	private RestRingClickListener owner;
}
