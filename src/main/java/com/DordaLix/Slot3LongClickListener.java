/*
 * Long-pressing the third slot reloads mode from preferences and shows a refusal dialog if the
 * stored count is 1 or a state is active. When neither holds and the l03 preference is non-empty,
 * manageState(3) opens management for that slot.
 */
package com.DordaLix;

import android.app.AlertDialog;
import android.view.View;

import com.DordaLix.prefs.NumberKeys;
import com.DordaLix.prefs.PrefUtil;

/**
 * 第3个插槽按钮LongClick的监听器 <br>
 * 
 * 功能:删除和管理状态 <br>
 * 
 */
final class Slot3LongClickListener implements View.OnLongClickListener {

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
	Slot3LongClickListener(OnTheWay2Activity activity) {
		this.activity = activity;
	}

	@Override
	public final boolean onLongClick(View view) {
		activity.mode = activity.prefs.getInt("mode", 0);
		// Checked first, so a count of 1 gives this warning even while a state is active.
		if (Integer.parseInt(PrefUtil.getString(activity, NumberKeys.numKey, "0")) == 1) {
			new AlertDialog.Builder(activity).setTitle("只有一个状态不能移动和删除")
					.setIcon(android.R.drawable.ic_dialog_alert)
					.setNegativeButton("确定", null).show();
		} else if (activity.mode != 0) {
			new AlertDialog.Builder(activity).setTitle("取消状态设置后才能管理状态")
					.setIcon(android.R.drawable.ic_dialog_alert)
					.setNegativeButton("确定", null).show();

		} else if (!PrefUtil.getString(activity, "l03", "").equals("")) {
			activity.manageState(3);
		}
		return true;
	}
}
