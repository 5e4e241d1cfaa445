/*
 * Click listener that vibrates for 20 ms and then flips the activity's switch, calling toggleOn or
 * toggleOff according to the toggled flag.
 */
package com.DordaLix;

import android.view.View;

/**
 * 切换按钮点击监听器类。
 * 
 */
final class VibrateToggleClickListener implements View.OnClickListener {

    private OnTheWay2Activity activity;

    /**
     * 构造函数。
     * 
     * @param activity 调用此类的Activity
     */
    VibrateToggleClickListener(final OnTheWay2Activity activity) {
        super();
        this.activity = activity;
    }

    /**
     * 震动反馈后切换开关状态。
     */
    public final void onClick(View view) {
        OnTheWay2Activity.vibrator.vibrate(20);
        // This listener only reads toggled and never changes it, so the next click depends on
        // toggleOn and toggleOff keeping the flag up to date.
        if (!activity.toggled) {
            activity.toggleOn();
        } else {
            activity.toggleOff();
        }
    }
}
