/*
 * Touch listener that vibrates for 20 ms on finger down, but only when the status count stored
 * under NumberKeys.numKey is above zero.
 */
package com.DordaLix;

import android.view.MotionEvent;
import android.view.View;

import com.DordaLix.prefs.NumberKeys;
import com.DordaLix.prefs.PrefUtil;

/**
 * 条件震动触发触摸事件监听器类。
 * 
 */
final class Slot1TouchListener implements View.OnTouchListener {

    private OnTheWay2Activity activity;

    /**
     * 构造函数。
     * 
     * @param activity 调用此类的Activity
     */
    Slot1TouchListener(final OnTheWay2Activity activity) {
        super();
        this.activity = activity;
    }

    public final boolean onTouch(View view, MotionEvent event) {
        // With & both operands are always evaluated, so the count is parsed on every touch event.
        // A missing value defaults to "0", which means no vibration.
        if ((event.getAction() == MotionEvent.ACTION_DOWN) & (Integer.parseInt(PrefUtil.getString(activity, NumberKeys.numKey, "0")) > 0)) {
            OnTheWay2Activity.vibrator.vibrate(20);
        }
        // Returns false so the view still handles the touch.
        return false;
    }
}
