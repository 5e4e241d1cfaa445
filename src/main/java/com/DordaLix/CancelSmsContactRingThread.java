/*
 * Runs cancelRingtone for the listener's activity on a background thread instead of the UI thread.
 */
package com.DordaLix;

final class CancelSmsContactRingThread extends Thread {
	private SmsContactRingClickListener listener;

	CancelSmsContactRingThread(SmsContactRingClickListener listener) {
		this.listener = listener;
	}

	public final void run() {
		// Thread.run without a Runnable does nothing, so only the next line has an effect.
		super.run();
		OnTheWay2Activity.cancelRingtone(listener.activity);
	}
}
