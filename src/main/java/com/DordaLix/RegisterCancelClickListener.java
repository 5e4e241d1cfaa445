/*
 * Click listener for the registration cancel button that finishes the registration activity.
 */
package com.DordaLix;

import android.view.View;

/**
 * 注册取消按钮点击监听器类。
 * 
 */
final class RegisterCancelClickListener implements View.OnClickListener {

    private RegisteActivity activity;

    /**
     * 构造函数。
     * 
     * @param activity 调用此类的Activity
     */
    RegisterCancelClickListener(final RegisteActivity activity) {
        super();
        this.activity = activity;
    }

    @Override
    public final void onClick(final View view) {
        // Nothing is written to preferences on this path.
        activity.finish();
    }
}
