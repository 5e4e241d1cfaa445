package com.DordaLix;

// Runs when DelayedContactRingClickListener sets its ring: refreshModes, then refreshRings (as RestRingRefreshThread does).
final class DelayedContactRingRefreshThread extends Thread {

	DelayedContactRingRefreshThread(DelayedContactRingClickListener owner) {
		super();
		this.owner = owner;
	}

	@Override
	public final void run() {
		super.run();
		OnTheWay2Activity.refreshModes(owner.activity);
		OnTheWay2Activity.refreshRings(owner.activity);
	}

	private DelayedContactRingClickListener owner;
}
