package com.DordaLix;

final class SyncThreadLight extends Thread {

	SyncThreadLight(FitnessRingClickListener owner) {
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
