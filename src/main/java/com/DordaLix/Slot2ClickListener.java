package com.DordaLix;

import android.view.View;

import com.DordaLix.prefs.NumberKeys;
import com.DordaLix.prefs.PrefUtil;

/**
 * 第2个插槽按钮的监听器。<br>
 * 
 * 功能：打开或关闭第2个状态，没有该状态时新增第2个状态。<br>
 */
final class Slot2ClickListener implements View.OnClickListener {

    /**
     * 本监听器操作的activity。<br>
     */
    private OnTheWay2Activity activity;

    /**
     * 创建本监听器时，需要把它操作的{@link OnTheWay2Activity}传递给该监听器。<br>
     * 
     * @param activity	本监听器操作的activity
     */
    Slot2ClickListener(OnTheWay2Activity activity) {
        // The activity is held for the listener's lifetime, and every click reads and changes its
        // fields.
        this.activity = activity;
    }

    @Override
    public final void onClick(View v) {
        // Both refreshes run first, so state2, mode, usePlatform and callStatus hold current
        // values before any branch reads them.
        activity.refreshStates();
        activity.refreshSettings();
        if (!activity.state2.equals("")) {
        	if (activity.enabled) { // 通过呼叫服务平台设置状态
        		// mode holds the number of the active slot, so 2 here means this tap turns the
        		// state off.
        		if (activity.mode == 2) { // 处于该状态，关闭
        			// Through the platform, a dialog opens only when callStatus is 0. The static
        			// dialogShown flag stops taps on other slots from stacking a second dialog.
        			if ((activity.state == 0) & !OnTheWay2Activity.dialogShown) {
        				OnTheWay2Activity.progressDialog = OnTheWay2Activity.newStatusDialog(activity);
        				OnTheWay2Activity.progressDialog.setMessage("呼叫服务平台-关闭状态设置\n（呼叫免费，尽请放心）");
        				OnTheWay2Activity.progressDialog.show();
        				OnTheWay2Activity.dialogShown = true;
        			}
        		} else if ((activity.state == 0) & !OnTheWay2Activity.dialogShown) {
        			// bcontinueset only picks the message text. Either way the flag is set once
        			// below.
        			if (PrefUtil.getBoolean(activity, "bcontinueset", false)) {
        				OnTheWay2Activity.progressDialog = OnTheWay2Activity.newStatusDialog(activity);
        				OnTheWay2Activity.progressDialog.setMessage("正在打开" + OnTheWay2Activity.displayName(activity, activity.state2) + "状态");
        				OnTheWay2Activity.progressDialog.show();
        			} else {
        				OnTheWay2Activity.progressDialog = OnTheWay2Activity.newStatusDialog(activity);
        				OnTheWay2Activity.progressDialog.setMessage("呼叫服务平台-打开状态设置\n（呼叫免费，尽请放心）");
        				OnTheWay2Activity.progressDialog.show();
        			}
        			OnTheWay2Activity.dialogShown = true;
        		}
        	} else if (activity.mode == 2) {
        		if (!OnTheWay2Activity.dialogShown) {
        			OnTheWay2Activity.progressDialog = OnTheWay2Activity.newStatusDialog(activity);
        			OnTheWay2Activity.progressDialog.setMessage("正在关闭" + OnTheWay2Activity.displayName(activity, activity.state2) + "状态");
        			OnTheWay2Activity.progressDialog.show();
        			OnTheWay2Activity.dialogShown = true;
        		}
        	} else if (!OnTheWay2Activity.dialogShown) {
        		OnTheWay2Activity.progressDialog = OnTheWay2Activity.newStatusDialog(activity);
        		OnTheWay2Activity.progressDialog.setMessage("正在打开" + OnTheWay2Activity.displayName(activity, activity.state2) + "状态");
        		OnTheWay2Activity.progressDialog.show();
        		OnTheWay2Activity.dialogShown = true;
        	}
        	try {
        		// switchState runs whether or not a dialog was shown. A failure is only logged, so
        		// the tap does not end the activity.
        		activity.switchState(2);
        	} catch (Exception e) {
        		e.printStackTrace();
        	}
        } else if (Integer.parseInt(PrefUtil.getString(activity, NumberKeys.numKey, "0")) == 1) {
        	activity.addState(2);
        }
    }
}
