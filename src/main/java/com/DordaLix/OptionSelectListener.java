/*
 * Dialog click listener that keeps the index of the item chosen most recently. The index is 0
 * until a choice is made.
 */
package com.DordaLix;

import android.content.DialogInterface;

/**
 * 记录对话框中所选项的监听器。
 * 
 */
class OptionSelectListener implements DialogInterface.OnClickListener {
    private OnTheWay2Activity activity;

    /**
     * 所选项的索引。
     */
    private int selectedIndex;

    /**
     * 构造函数。
     * 
     * @param activity 调用此类的Activity
     */
    OptionSelectListener(final OnTheWay2Activity activity) {
        // Delegates to the private constructor, which sets selectedIndex to 0.
        this(activity, (byte) 0);
    }

    /**
     * 构造函数，仅供内部调用。
     * 
     * @param activity 调用此类的Activity
     * @param marker 未使用的占位参数
     */
    private OptionSelectListener(final OnTheWay2Activity activity,
                                 final byte marker) {
        super();
        this.activity = activity;
        selectedIndex = 0;
    }

    @Override
    public void onClick(final DialogInterface dialog, final int which) {
        // Each click overwrites the stored value, so only the last choice is kept. which is the
        // item index that the dialog passes in.
        selectedIndex = which;
    }
}
