package com.DordaLix;

// Runs when SmsContactRingClickListener sets its ring: refreshModes, then refreshRings (as RestRingRefreshThread does).
final class SmsContactDataLoadThread extends Thread {

	SmsContactDataLoadThread(SmsContactRingClickListener owner) {
		super();
		this.owner = owner;
	}

	@Override
	public final void run() {
		super.run();
		OnTheWay2Activity.refreshModes(owner.activity);
		OnTheWay2Activity.refreshRings(owner.activity);
	}

	private SmsContactRingClickListener owner;
}
