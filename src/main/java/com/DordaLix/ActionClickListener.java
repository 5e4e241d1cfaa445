/*
 * Click listener that hands a button press to the activity, which prepares its action and then
 * performs it.
 */
package com.DordaLix;

import android.view.View;

/**
 * 按钮点击监听器类。
 * 
 */
final class ActionClickListener implements View.OnClickListener {

    private OnTheWay2Activity activity;

    /**
     * 构造函数。
     * 
     * @param activity 调用此类的Activity
     */
    ActionClickListener(final OnTheWay2Activity activity) {
        super();
        this.activity = activity;
    }

    @Override
    public final void onClick(final View view) {
        // prepareAction has to run before performAction, and the activity passes itself in as the
        // argument.
        activity.prepareAction(activity);
        activity.performAction();
    }
}
