/*
 * Touch listener that gives a short vibration when a finger goes down on a view.
 */
package com.DordaLix;

import android.view.MotionEvent;
import android.view.View;

final class TouchVibrateListener implements View.OnTouchListener {

	private OnTheWay2Activity activity;

	TouchVibrateListener(OnTheWay2Activity activity) {
		this.activity = activity;
	}

	public final boolean onTouch(View v, MotionEvent m) {
		if(m.getAction()==MotionEvent.ACTION_DOWN){
			// Only ACTION_DOWN vibrates, for 20 ms, so one tap gives one pulse.
			OnTheWay2Activity.vibrator.vibrate(20);
		}
		// Returning false leaves the event unconsumed, so click listeners on the view still fire.
		return false;
	}
}
