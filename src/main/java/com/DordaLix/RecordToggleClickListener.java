/*
 * Toggles recording on click with a 20 ms vibration: it starts when the activity's recording flag
 * is false and stops otherwise.
 */
package com.DordaLix;

import android.view.View;

final class RecordToggleClickListener implements View.OnClickListener {

	RecordToggleClickListener(AudioSelfRecordActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onClick(View v) {
		OnTheWay2Activity.vibrator.vibrate(20);
		if (!activity.recording) {
			activity.startRecording();
		} else {
			activity.stopRecording();
		}
	}

	private AudioSelfRecordActivity activity;
}
