package com.DordaLix;

final class StartupThreadLight extends Thread {

	StartupThreadLight(RestRingClickListener owner) {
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
