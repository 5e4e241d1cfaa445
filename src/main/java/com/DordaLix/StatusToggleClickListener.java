/*
 * Handles the custom-status toggle: after loadStatus it may show a progress dialog, then always
 * calls applyStatus(-1). When enabled, with state 0 and no dialog marked shown, a mode other than
 * -1 shows an opening message, which names the custom status if bcontinueset is true and is the
 * platform message otherwise, while mode -1 shows the platform close message. When not enabled, no
 * dialog appears.
 */
package com.DordaLix;

import android.view.View;

import com.DordaLix.prefs.PrefUtil;

/**
 * The status toggle listener.
 * 
 */
final class StatusToggleClickListener implements View.OnClickListener {

    private OnTheWay2Activity activity;

    StatusToggleClickListener(OnTheWay2Activity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(final View v) {
        // Get the status information to display
        activity.loadStatus();

        if (activity.enabled) {
            // A mode of -1, the same value passed to applyStatus below, selects the close message.
            if (activity.mode != -1) {
                // The single & evaluates both operands but gives the same truth value as &&.
                if ((activity.state == 0)
                        & (!OnTheWay2Activity.dialogShown)) {
                    if (PrefUtil.getBoolean(activity, "bcontinueset",
                            false)) {
                        OnTheWay2Activity.progressDialog = OnTheWay2Activity
                                .createProgressDialog(activity);
                        OnTheWay2Activity.progressDialog
                                .setMessage("正在打开自定义状态");
                        OnTheWay2Activity.progressDialog.show();
                    } else {
                        OnTheWay2Activity.progressDialog = OnTheWay2Activity
                                .createProgressDialog(activity);
                        OnTheWay2Activity.progressDialog
                                .setMessage("呼叫服务平台-打开状态设置\n（呼叫免费，尽请放心）");
                        OnTheWay2Activity.progressDialog.show();
                    }
                    OnTheWay2Activity.dialogShown = true;
                }
            } else {
                if ((activity.state == 0)
                        & (!OnTheWay2Activity.dialogShown)) {
                    OnTheWay2Activity.progressDialog = OnTheWay2Activity
                            .createProgressDialog(activity);
                    OnTheWay2Activity.progressDialog
                    .setMessage("呼叫服务平台-关闭状态设置\n（呼叫免费，尽请放心）");
                    OnTheWay2Activity.progressDialog.show();
                    OnTheWay2Activity.dialogShown = true;
                }
            }
        }

        try {
            // Runs even when no dialog was shown; any exception is only printed.
            activity.applyStatus(-1);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

}
