/*
 * Gives a 20 ms vibration when a finger first touches the view.
 */
package com.DordaLix;

import android.view.MotionEvent;
import android.view.View;

final class RecordTouchVibrateListener implements View.OnTouchListener {

	RecordTouchVibrateListener(AudioSelfRecordActivity activity) {
		this.activity = activity;
	}

	@Override
	public final boolean onTouch(View view, MotionEvent event) {
		if (event.getAction() == MotionEvent.ACTION_DOWN) {
			OnTheWay2Activity.vibrator.vibrate(20);
		}

		// Returning false lets the view keep handling the touch, so its click listeners still
		// fire.
		return false;
	}
	
	private AudioSelfRecordActivity activity;
}
