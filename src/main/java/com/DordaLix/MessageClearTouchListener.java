/*
 * Touch listener that vibrates for 20 ms through the activity's static vibrator when a finger
 * first touches the view.
 */
package com.DordaLix;

import android.view.MotionEvent;
import android.view.View;

/**
 * 按下时震动的触摸事件监听器类。
 * 
 */
final class MessageClearTouchListener implements View.OnTouchListener {

    private OnTheWay2Activity activity;

    /**
     * 构造函数。
     * 
     * @param activity 调用此类的Activity
     */
    MessageClearTouchListener(final OnTheWay2Activity activity) {
        super();
        this.activity = activity;
    }

    public final boolean onTouch(View view, MotionEvent event) {
        if (event.getAction() == MotionEvent.ACTION_DOWN) {
            OnTheWay2Activity.vibrator.vibrate(20);
        }
        // Returning false leaves the event unconsumed, so the view's own click handling still
        // runs.
        return false;
    }
}
