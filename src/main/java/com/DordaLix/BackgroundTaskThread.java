/*
 * Runs OnTheWay2Activity.runBackgroundTask on its own thread, for the activity held by the given
 * listener.
 */
package com.DordaLix;

final class BackgroundTaskThread extends Thread {

	private OverseasRingClickListener state;

	BackgroundTaskThread(OverseasRingClickListener oreasRingClickState) {
		this.state = oreasRingClickState;
	}

	@Override
	public final void run() {
		super.run();
		OnTheWay2Activity.runBackgroundTask(state.activity);
	}
}
