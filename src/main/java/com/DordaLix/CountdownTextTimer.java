/*
 * Thirty-second countdown that shows the remaining seconds on the activity and calls
 * resetCountdown when it ends.
 */
package com.DordaLix;

import android.os.CountDownTimer;

final class CountdownTextTimer extends CountDownTimer {
	
	private OnTheWay2Activity activity;

	public CountdownTextTimer(OnTheWay2Activity activity) {
		// 30000 ms in total, ticking every 1000 ms.
		super(30000, 1000);
		this.activity = activity;
	}

	public final void onFinish() {
		activity.resetCountdown();
	}

	public final void onTick(long millisUntilFinished) {
		// Integer division truncates, so 29999 ms shows as "29''".
		activity.countdownText.setText((millisUntilFinished/1000)+"''");
	}
}
