package com.DordaLix;

import android.view.View;

import com.DordaLix.prefs.NumberKeys;
import com.DordaLix.prefs.PrefUtil;

/**
 * Listener for the status-1 toggle switch.
 * 
 *
 */
final class Slot1ClickListener implements View.OnClickListener {

    private OnTheWay2Activity activity;

    Slot1ClickListener(OnTheWay2Activity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(final View v) {
        // Get the status information
        activity.updateButtons();
        // The branches below read status1, opened, currentStatus and pending after loadStatus has
        // run.
        activity.loadStatus();

        // The first branch may show a dialog and always calls applyStatus(1). The else branch can
        // only call requestStatus(1).
        if ( !activity.status1.equals("") ) {
            // When opened, a dialog also waits for pending to reach 0. When not opened, only busy
            // is checked.
            if (activity.enabled) {
                // A currentStatus of 1 means this click turns status 1 off, and any other value
                // turns it on.
                if (activity.mode == 1) {
                    if ((activity.state == 0)
                            & (!OnTheWay2Activity.dialogShown)) {
                        OnTheWay2Activity.progressDialog = OnTheWay2Activity
                                .createProgressDialog(activity);
                        OnTheWay2Activity.progressDialog
                                .setMessage("呼叫服务平台-关闭状态设置\n（呼叫免费，尽请放心）");
                        OnTheWay2Activity.progressDialog.show();
                        OnTheWay2Activity.dialogShown = true;
                    }
                } else {
                    if ((activity.state == 0)
                            & (!OnTheWay2Activity.dialogShown)) {
                        // bcontinueset replaces the service-call message with one naming the
                        // status label.
                        if (PrefUtil.getBoolean(activity, "bcontinueset",
                                false)) {
                            OnTheWay2Activity.progressDialog = OnTheWay2Activity
                                    .createProgressDialog(activity);
                            OnTheWay2Activity.progressDialog
                                    .setMessage("正在打开" + OnTheWay2Activity.statusLabel(activity, activity.status1) + "状态");
                            OnTheWay2Activity.progressDialog.show();
                        } else {
                            OnTheWay2Activity.progressDialog = OnTheWay2Activity
                                    .createProgressDialog(activity);
                            OnTheWay2Activity.progressDialog
                                    .setMessage("呼叫服务平台-打开状态设置\n（呼叫免费，尽请放心）");
                            OnTheWay2Activity.progressDialog.show();
                        }
                        // busy is set after either message, so no second dialog appears while it
                        // stays true.
                        OnTheWay2Activity.dialogShown = true;
                    }
                }
            } else {
                if (activity.mode == 1) {
                    if (!OnTheWay2Activity.dialogShown) {
                        OnTheWay2Activity.progressDialog = OnTheWay2Activity
                                .createProgressDialog(activity);
                        OnTheWay2Activity.progressDialog
                                .setMessage("正在关闭" + OnTheWay2Activity.statusLabel(activity, activity.status1) + "状态");
                        OnTheWay2Activity.progressDialog.show();
                        OnTheWay2Activity.dialogShown = true;
                    }
                } else {
                    if (!OnTheWay2Activity.dialogShown) {
                        OnTheWay2Activity.progressDialog = OnTheWay2Activity
                                .createProgressDialog(activity);
                        OnTheWay2Activity.progressDialog
                                .setMessage("正在打开" + OnTheWay2Activity.statusLabel(activity, activity.status1) + "状态");
                        OnTheWay2Activity.progressDialog.show();
                        OnTheWay2Activity.dialogShown = true;
                    }
                }
            }

            // This runs even when no dialog was shown. Failures are only printed and leave busy
            // set.
            try {
                activity.applyStatus(1);
            } catch (Exception e) {
                e.printStackTrace();
            }

        } else {
            // Status 1 is requested only when the stored number setting is exactly 0, one below
            // it. A count never stored reads as 0.
            if (Integer.parseInt(PrefUtil.getString(activity, NumberKeys.numKey, "0")) == 0) {
                activity.requestStatus(1);
            }
        }
    }
}
