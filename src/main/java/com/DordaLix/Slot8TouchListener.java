/*
 * Vibrates for 20 ms on a press over the eighth slot once the count stored under NumberKeys.numKey
 * is 8 or more. Below that, the press gets no vibration, and the event is never consumed.
 */
package com.DordaLix;

import android.view.MotionEvent;
import android.view.View;

import com.DordaLix.prefs.NumberKeys;
import com.DordaLix.prefs.PrefUtil;

/**
 * 第8个插槽按钮TOUCH时的震动器 <br>
 * 
 * 功能:TOUCH时震动 <br>
 * 
 * 
 */
final class Slot8TouchListener implements View.OnTouchListener {

	/**
	 * 本监听器操作的activity。
	 * 
	 * 
	 */
	private OnTheWay2Activity activity;

	/**
	 * 创建本监听器时，需要把它操作的{@link OnTheWay2Activity}传递给该监听器。
	 * 
	 * @param activity
	 *            监听器操作的activity
	 * 
	 */
	Slot8TouchListener(OnTheWay2Activity activity) {
		this.activity = activity;
	}

	@Override
	public final boolean onTouch(View view, MotionEvent e) {
		// Example: a stored count of 7 gives no vibration here; a count of 8 does.
		if ((e.getAction() == MotionEvent.ACTION_DOWN) & (Integer.parseInt(PrefUtil.getString(activity, NumberKeys.numKey, "0")) >= 8))
			OnTheWay2Activity.vibrator.vibrate(20);

		return false;
	}
}
