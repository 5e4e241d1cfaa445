package com.DordaLix;

// Runs when MeetingRingClickListener sets its ring: refreshModes, then refreshRings (as RestRingRefreshThread does).
final class MeetingDataLoadThread extends Thread {

	MeetingDataLoadThread(MeetingRingClickListener owner) {
		super();
		this.owner = owner;
	}

	@Override
	public final void run() {
		super.run();
		OnTheWay2Activity.refreshModes(owner.activity);
		OnTheWay2Activity.refreshRings(owner.activity);
	}

	private MeetingRingClickListener owner;
}
