/*
 * Handles a tap on the fourth slot, first calling refreshStates and refreshSettings so the
 * branches read whatever those calls load. If state4 is set, a progress dialog may open and
 * switchState(4) runs. If not, the fourth state is added only when the stored count is exactly 3.
 */
package com.DordaLix;

import android.view.View;

import com.DordaLix.prefs.NumberKeys;
import com.DordaLix.prefs.PrefUtil;

/**
 * 第4个插槽按钮的监听器 <br>
 * 
 * 功能:打开或关闭第4个状态，没有该状态时新增状态。 <br>
 */
final class Slot4ClickListener implements View.OnClickListener {

	/**
	 * 本监听器操作的activity。
	 * 
	 * 
	 */
	private OnTheWay2Activity activity;

	/**
	 * 创建本监听器时，需要把它操作的{@link OnTheWay2Activity}传递给该监听器。
	 * 
	 * @param activity
	 *            监听器操作的activity
	 * 
	 */
	Slot4ClickListener(OnTheWay2Activity activity) {
		this.activity = activity;
	}

	@Override
	public final void onClick(View v) {
		activity.refreshStates();
		activity.refreshSettings();
		if (!activity.state4.equals("")) {
			if (activity.enabled) { // 通过呼叫服务平台设置状态
				if (activity.mode == 4) { // 处于该状态，关闭
					// The dialog is gated on state being 0 and on no dialog already showing; &
					// evaluates both operands.
					if ((activity.state == 0) & !OnTheWay2Activity.dialogShown) { 
						OnTheWay2Activity.progressDialog = OnTheWay2Activity.newStatusDialog(activity);
						OnTheWay2Activity.progressDialog.setMessage("呼叫服务平台-关闭状态设置\n（呼叫免费，尽请放心）");
						OnTheWay2Activity.progressDialog.show();
						OnTheWay2Activity.dialogShown = true;
					}
				} else if ((activity.state == 0) & !OnTheWay2Activity.dialogShown) {
					// bcontinueset chooses between naming state4 and the fixed platform-call
					// message.
					if (PrefUtil.getBoolean(activity, "bcontinueset", false)) {
						OnTheWay2Activity.progressDialog = OnTheWay2Activity.newStatusDialog(activity);
						OnTheWay2Activity.progressDialog.setMessage("正在打开" + OnTheWay2Activity.displayName(activity, activity.state4) + "状态");
						OnTheWay2Activity.progressDialog.show();
					} else {
						OnTheWay2Activity.progressDialog = OnTheWay2Activity.newStatusDialog(activity);
						OnTheWay2Activity.progressDialog.setMessage("呼叫服务平台-打开状态设置\n（呼叫免费，尽请放心）");
						OnTheWay2Activity.progressDialog.show();
					}
					OnTheWay2Activity.dialogShown = true;
				}
			} else if (activity.mode == 4) {
				if (!OnTheWay2Activity.dialogShown) {
					OnTheWay2Activity.progressDialog = OnTheWay2Activity.newStatusDialog(activity);
					OnTheWay2Activity.progressDialog.setMessage("正在关闭" + OnTheWay2Activity.displayName(activity, activity.state4) + "状态");
					OnTheWay2Activity.progressDialog.show();
					OnTheWay2Activity.dialogShown = true;
				}
			} else if (!OnTheWay2Activity.dialogShown) {
				OnTheWay2Activity.progressDialog = OnTheWay2Activity.newStatusDialog(activity);
				OnTheWay2Activity.progressDialog.setMessage("正在打开" + OnTheWay2Activity.displayName(activity, activity.state4) + "状态");
				OnTheWay2Activity.progressDialog.show();
				OnTheWay2Activity.dialogShown = true;
			}
			
			// switchState runs even if every dialog branch was skipped; failures are printed, not
			// rethrown.
			try {
				activity.switchState(4);
			} catch (Exception e) {
				e.printStackTrace();
			}
		} else {
			// Example: a count of 3 adds state 4, a value like 2 ignores the tap, and non-numeric
			// text makes parseInt throw NumberFormatException.
			if (Integer.parseInt(PrefUtil.getString(activity, NumberKeys.numKey, "0")) == 3) // 在第3个状态的时候才能新增
				activity.addState(4);
		}
	}
}
