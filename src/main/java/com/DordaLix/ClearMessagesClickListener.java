/*
 * Click listener for the clear button that asks the user to confirm in an alert dialog. The
 * clearing itself is left to ClearAudioMsgClickListener, which receives this listener.
 */
package com.DordaLix;

import android.app.AlertDialog;
import android.view.View;

/**
 * 清空留言按钮的点击监听器。
 * 
 */
final class ClearMessagesClickListener implements View.OnClickListener {
    /**
     * Package-visible, so classes in the package that are handed this listener can read the
     * activity.
     */
    final OnTheWay2Activity activity;

    /**
     * 构造函数。
     * 
     * @param activity 调用此类的Activity
     */
    ClearMessagesClickListener(final OnTheWay2Activity activity) {
        super();
        this.activity = activity;
    }

    @Override
    public final void onClick(final View view) {
        // Only the positive button does any work. The negative button has a null listener and just
        // closes the dialog.
        new AlertDialog.Builder(activity).setTitle("清空来电留言？")
                                         .setIcon(android.R.drawable.ic_dialog_alert)
                                         .setPositiveButton("确定",
                                                 new ClearAudioMsgClickListener(this))
                                         .setNegativeButton("取消", null)
                                         .show();
    }
}
