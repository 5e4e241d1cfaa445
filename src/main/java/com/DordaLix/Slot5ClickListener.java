/*
 * Handles a tap on the fifth slot. With state5 set, it may show a progress dialog, gated by the
 * shared static dialogShown flag, before calling switchState(5). With state5 empty, it adds the
 * fifth state only when the stored count is exactly 4.
 */
package com.DordaLix;

import android.view.View;

import com.DordaLix.prefs.NumberKeys;
import com.DordaLix.prefs.PrefUtil;

final class Slot5ClickListener implements View.OnClickListener {

	private OnTheWay2Activity activity;

	Slot5ClickListener(OnTheWay2Activity activity) {
		this.activity = activity;
	}

	@Override
	public final void onClick(View v) {
		activity.refreshStates();
		activity.refreshSettings();

		if (!activity.state5.equals("")) {
			if (activity.enabled) { // 通过呼叫服务平台设置状态
				if (activity.mode == 5) { // 处于该状态，关闭
					// Mode 5 means this slot is the active one, so the close text is used, but
					// only when state is 0.
					if ((activity.state == 0) & !OnTheWay2Activity.dialogShown) { 
						OnTheWay2Activity.progressDialog = OnTheWay2Activity.newStatusDialog(activity);
						OnTheWay2Activity.progressDialog.setMessage("呼叫服务平台-关闭状态设置\n（呼叫免费，尽请放心）");
						OnTheWay2Activity.progressDialog.show();
						OnTheWay2Activity.dialogShown = true;
					}
				} else if ((activity.state == 0) & !OnTheWay2Activity.dialogShown) {
					if (PrefUtil.getBoolean(activity, "bcontinueset", false)) { 
						OnTheWay2Activity.progressDialog = OnTheWay2Activity.newStatusDialog(activity);
						OnTheWay2Activity.progressDialog.setMessage("正在打开" + OnTheWay2Activity.displayName(activity, activity.state5) + "状态");
						OnTheWay2Activity.progressDialog.show();
					} else {
						OnTheWay2Activity.progressDialog = OnTheWay2Activity.newStatusDialog(activity);
						OnTheWay2Activity.progressDialog.setMessage("呼叫服务平台-打开状态设置\n（呼叫免费，尽请放心）");
						OnTheWay2Activity.progressDialog.show();
					}
					// Marked as shown after either open message.
					OnTheWay2Activity.dialogShown = true;
				}
			} else if (activity.mode == 5) {
				if (!OnTheWay2Activity.dialogShown) {
					OnTheWay2Activity.progressDialog = OnTheWay2Activity.newStatusDialog(activity);
					OnTheWay2Activity.progressDialog.setMessage("正在关闭" + OnTheWay2Activity.displayName(activity, activity.state5) + "状态");
					OnTheWay2Activity.progressDialog.show();
					OnTheWay2Activity.dialogShown = true;
				}
			} else if (!OnTheWay2Activity.dialogShown) {
				OnTheWay2Activity.progressDialog = OnTheWay2Activity.newStatusDialog(activity);
				OnTheWay2Activity.progressDialog.setMessage("正在打开" + OnTheWay2Activity.displayName(activity, activity.state5) + "状态");
				OnTheWay2Activity.progressDialog.show();
				OnTheWay2Activity.dialogShown = true;
			}
			
			// Exceptions from switchState are printed and then ignored.
			try {
				activity.switchState(5);
			} catch (Exception e) {
				e.printStackTrace();
			}
		} else {
			// Example: a count of 4 adds state 5; counts of 3 or 5 do nothing.
			if (Integer.parseInt(PrefUtil.getString(activity, NumberKeys.numKey, "0")) == 4) 
				activity.addState(5);
		}
	}
}
