/*
 * Opens a mode-management menu on long press, but only while no mode is active; otherwise it tells
 * the user to cancel the mode first.
 */
package com.DordaLix;

import android.app.AlertDialog;
import android.view.View;

final class ModeLongClickListener implements View.OnLongClickListener {

	ModeLongClickListener(AudioSelfRecordActivity activity) {
		this.activity = activity;
	}

	@Override
	public final boolean onLongClick(View view) {
		// Re-reads the mode from preferences so the check uses the stored value, not an older
		// field value.
		activity.mode = activity.preferences.getInt("mode", 0);

		if (activity.mode != 0) {
			new AlertDialog.Builder(activity).setTitle("取消状态设置后才能管理状态")
					.setIcon(android.R.drawable.ic_dialog_alert)
					.setNegativeButton("确定", null).show();
		} else {
			final CharSequence[] stringArray = { "短信回复设置" };

			new AlertDialog.Builder(activity).setTitle("状态管理")
					.setIcon(android.R.drawable.ic_menu_more)
					.setItems(stringArray, new ModeEditChoiceListener(this)).show();
		}

		// Returning true consumes the long press, so no click follows.
		return true;
	}

	final AudioSelfRecordActivity activity;
}
