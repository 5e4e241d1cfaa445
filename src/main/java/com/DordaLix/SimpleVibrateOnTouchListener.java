/*
 * On each ACTION_DOWN, pulses the shared static vibrator of OnTheWay2Activity for 20 ms. Returning
 * false leaves the event unconsumed, so clicks and long presses on the view still fire.
 */
package com.DordaLix;

import android.view.MotionEvent;
import android.view.View;

/**
 * TOUCH时的震动器 <br>
 * 
 * 功能:TOUCH时震动 <br>
 * 
 * 
 */
final class SimpleVibrateOnTouchListener implements View.OnTouchListener {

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
	SimpleVibrateOnTouchListener(OnTheWay2Activity activity) {
		this.activity = activity;
	}

	@Override
	public final boolean onTouch(View view, MotionEvent e) {
		if ((e.getAction() == MotionEvent.ACTION_DOWN) )
			OnTheWay2Activity.vibrator.vibrate(20);
		
		return false;
	}
}
