/*
 * Long-press listener for the seventh status slot, which performs the same checks as the other
 * slot listeners. The mode is refreshed from preferences first. A count of exactly one status, or
 * a mode other than 0, brings up a warning dialog. Otherwise the status menu for slot 7 opens, but
 * only when key l07 is set.
 */
package com.DordaLix;

import android.app.AlertDialog;
import android.view.View;

import com.DordaLix.prefs.NumberKeys;
import com.DordaLix.prefs.PrefUtil;

/**
 * 第七个状态按钮的长按事件监听器类。
 * 
 */
final class Slot7LongClickListener implements View.OnLongClickListener {

    private OnTheWay2Activity activity;

    /**
     * 构造函数。
     * 
     * @param activity 调用此类的Activity
     */
    Slot7LongClickListener(final OnTheWay2Activity activity) {
        super();
        this.activity = activity;
    }

    /**
     * 若只有一个状态则提示不能移动和删除；若当前为状态设置模式，则弹出相关提示；否则若该位置已有状态，则打开状态管理。
     */
    public final boolean onLongClick(View view) {
        // Reading the saved mode here keeps the activity field in step with preferences before the
        // checks.
        activity.mode = activity.prefs.getInt("mode", 0);
        // Parses the stored count string; a missing entry counts as 0 and falls through.
        if (Integer.parseInt(PrefUtil.getString(activity, NumberKeys.numKey, "0")) == 1) {
            new AlertDialog.Builder(activity).setTitle("只有一个状态不能移动和删除")
                                             .setIcon(android.R.drawable.ic_dialog_alert)
                                             .setNegativeButton("确定", null)
                                             .show();
        } else if (activity.mode != 0) {
            new AlertDialog.Builder(activity).setTitle("取消状态设置后才能管理状态")
                                             .setIcon(android.R.drawable.ic_dialog_alert)
                                             .setNegativeButton("确定", null)
                                             .show();
        } else {
            // Key l07 belongs to slot 7, and a blank value means there is nothing to manage.
            if (!PrefUtil.getString(activity, "l07", "").equals("")) {
                activity.showStatusMenu(7);
            }
        }
        // Returning true in each branch consumes the long press.
        return true;
    }
}
