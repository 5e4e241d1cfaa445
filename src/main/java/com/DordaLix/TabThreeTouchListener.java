/*
 * Gives the third tab pressed feedback. Touch down shows the pressed background, chosen by whether
 * currentTab is 3, and touch up restores the matching normal background.
 */
package com.DordaLix;

import android.view.MotionEvent;
import android.view.View;

final class TabThreeTouchListener implements View.OnTouchListener {
	private OnTheWay2Activity activity;
	TabThreeTouchListener(OnTheWay2Activity activityParam) {
		activity = activityParam;
	}
	@Override
	public final boolean onTouch(View v, MotionEvent event) {
 		if(event.getAction()==MotionEvent.ACTION_DOWN) {
 			if(activity.currentTab==3) {
 				activity.tabThree.setBackgroundResource(R.drawable.abs__tab_selected_pressed_holo);
 			}
 			else{
 				activity.tabThree.setBackgroundResource(R.drawable.abs__tab_unselected_pressed_holo);
 			}
 		} else if(event.getAction()==MotionEvent.ACTION_UP){
 			if(activity.currentTab==3) {
				activity.tabThree.setBackgroundResource(R.drawable.abs__tab_selected_holo);
			}
			else{
				activity.tabThree.setBackgroundResource(R.drawable.abs__tab_unselected_holo);
			}
 		}
 		// Returning false keeps the event unconsumed, so click handling on the tab still runs.
 		return false;
	}
}
