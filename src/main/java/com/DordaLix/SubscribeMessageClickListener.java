/*
 * Click listener that shows an info dialog describing the voice message subscription offer and its
 * charges. Only the neutral confirm button does anything, through OrderDialogListener, which is
 * given this listener.
 */
package com.DordaLix;

import android.app.AlertDialog;
import android.view.View;

/**
 * 订购来电留言功能的点击监听器。
 * 
 */
final class SubscribeMessageClickListener implements View.OnClickListener {
    final OnTheWay2Activity activity;

    /**
     * 构造函数。
     * 
     * @param activity 调用此类的Activity
     */
    SubscribeMessageClickListener(final OnTheWay2Activity activity) {
        super();
        this.activity = activity;
    }

    @Override
    public final void onClick(final View view) {
        // Cancel sits in the negative slot with no listener and just closes the dialog. Confirm
        // uses the neutral slot.
        new AlertDialog.Builder(activity).setTitle("订购来电留言功能")
                                         .setIcon(android.R.drawable.ic_dialog_info)
                                         .setMessage("只要给朋友发送一个推荐短信就能订购来电留言功能，一个短信可使用10条留言！\n资费：每次留言会产生呼叫转接费用，呼叫转接资费请参照当地运营商标准。")
                                         .setNegativeButton("取消", null)
                                         .setNeutralButton("确定",
                                                 new OrderDialogListener(this))
                                         .show();
    }
}
