package com.DordaLix;

final class RefreshThreadLight extends Thread {

	RefreshThreadLight(SubwayRingClickListener owner) {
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
