package com.DordaLix;

final class RefreshThread2 extends Thread {

	RefreshThread2(SubwayRingClickListener owner) {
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
