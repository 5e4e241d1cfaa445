/*
 * Limits a recording to 30 seconds, showing the whole seconds left each second and stopping the
 * recording when time runs out.
 */
package com.DordaLix;

import android.os.CountDownTimer;

final class RecordCountDownTimer extends CountDownTimer {

	public RecordCountDownTimer(AudioSelfRecordActivity activity) {
		super(30000, 1000);
		this.activity = activity;
	}

	@Override
	public final void onFinish() {
		activity.stopRecording();
	}

	@Override
	public final void onTick(long millisUntilFinished) {
		// For example, 29400 ms left shows 29''.
		activity.timerText.setText(String.valueOf(millisUntilFinished / 1000)
				+ "''");
	}

	private AudioSelfRecordActivity activity;
}
