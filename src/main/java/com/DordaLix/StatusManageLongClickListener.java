/*
 * Long-press listener that opens the status management menu. It reloads the activity's mode from
 * preferences and, if the mode is not 0, shows a warning instead. Otherwise it lists the single
 * SMS reply settings option and passes its handling to DialogClickListener, which receives this
 * listener.
 */
package com.DordaLix;

import android.app.AlertDialog;
import android.view.View;

/**
 * 状态管理长按事件监听器类。
 * 
 */
final class StatusManageLongClickListener implements View.OnLongClickListener {

    /**
     * 调用此类的activity，也是长按事件出现在的activity。
     */
    final OnTheWay2Activity activity;

    /**
     * 构造函数。
     * 
     * @param activity 调用此类的Activity
     */
    StatusManageLongClickListener(final OnTheWay2Activity activity) {
        super();
        this.activity = activity;
    }

    /**
     * 若当前正在设置状态则提示；否则显示状态管理菜单。
     */
    public final boolean onLongClick(View view) {
        activity.mode = activity.prefs.getInt("mode", 0);
        if (activity.mode != 0) {
            new AlertDialog.Builder(activity).setTitle("取消状态设置后才能管理状态")
                                             .setIcon(android.R.drawable.ic_dialog_alert)
                                             .setNegativeButton("确定", null)
                                             .show();
        } else {
            // This is the only item, so DialogClickListener gets which = 0 when it is chosen.
            CharSequence[] items = { "短信回复设置" };
            new AlertDialog.Builder(activity).setTitle("状态管理")
                                             .setIcon(android.R.drawable.ic_menu_more)
                                             .setItems(items, new DialogClickListener(this))
                                             .show();
        }
        // The long press is consumed in both branches.
        return true;
    }
}
