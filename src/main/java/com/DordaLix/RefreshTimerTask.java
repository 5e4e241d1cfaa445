/*
 * Timer tick that posts message 2 to the contact screen's handler, so refreshStatus runs on the
 * handler's thread and not on the timer's.
 */
package com.DordaLix;

import java.util.TimerTask;

final class RefreshTimerTask extends TimerTask {
	private ContactStatusActivity activity;
	RefreshTimerTask(ContactStatusActivity activityParam) {
		activity = activityParam;
	}
	@Override
	public final void run() {
		activity.handler.sendEmptyMessage(2);
	}
}
