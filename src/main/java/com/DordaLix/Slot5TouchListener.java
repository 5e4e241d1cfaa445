/*
 * Vibrates 20 ms when slot 5 is pressed and the stored status count is at least 5; the touch is
 * never consumed.
 */
package com.DordaLix;

import android.view.MotionEvent;
import android.view.View;

import com.DordaLix.prefs.NumberKeys;
import com.DordaLix.prefs.PrefUtil;

final class Slot5TouchListener implements View.OnTouchListener {

	Slot5TouchListener(OnTheWay2Activity activity) {
		this.activity = activity;
	}

	@Override
	public final boolean onTouch(View view, MotionEvent event) {
		// A count never stored reads as 0; a count of 4 leaves upgraded false, and 5 sets it true.
		boolean upgraded = Integer.parseInt(PrefUtil.getString(activity, NumberKeys.numKey, "0")) < 5 ? false
				: true;

		if ((event.getAction() == MotionEvent.ACTION_DOWN) & upgraded) {
			OnTheWay2Activity.vibrator.vibrate(20);
		}

		return false;
	}

	private OnTheWay2Activity activity;
}
