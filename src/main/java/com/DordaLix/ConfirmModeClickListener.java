/*
 * Ends the current mode when the user confirms on the warning screen. It stops the ring-tone
 * service for a fixed set of mode codes and resets the shared ring and mode state. It then starts
 * the status and background services and refreshes the main screen. Last, it closes the main
 * activity when it is active, and then this one.
 */
package com.DordaLix;

import android.content.Intent;
import android.view.View;
import android.widget.Toast;

import com.DordaLix.prefs.PrefUtil;

final class ConfirmModeClickListener implements View.OnClickListener {

	ConfirmModeClickListener(WarnActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onClick(View v) {
		String crbt_setmode = PrefUtil.getString(activity, "crbt_setmode", "");

		// 检查是否设置铃音盒彩铃
		if (crbt_setmode.equals("810033105591")
				|| crbt_setmode.equals("810033105592")
				|| crbt_setmode.equals("810033105590")
				|| crbt_setmode.equals("810033105589")
				|| crbt_setmode.equals("810033105587")
				|| crbt_setmode.equals("810033105588")
				|| crbt_setmode.equals("810033105586")
				|| crbt_setmode.equals("810033105585")
				|| crbt_setmode.equals("810033105584")) {
			// 取消彩铃服务
			Intent intent = new Intent(activity, StopCRBTService.class);
			activity.startService(intent);
		}

		// 重置ringState
		CallServerService.ringState = 1;

		// 将模式重置为0
		activity.editor.putInt("mode", 0);
		activity.editor.commit();
		
		//取消继续设置标识
		PrefUtil.putBoolean(activity, "bcontinueset", false);

		// The stored preference is a string, so a value that is not a number makes parseInt throw
		// here.
		int intercept_call_type = Integer.parseInt(PrefUtil.getString(activity,
				"intercept_call_type", "0"));

		// Call type 1 gets a progress toast here and a widget broadcast after the status refresh.
		if (intercept_call_type == 1) {
			Toast.makeText(activity,
					"正在自动关闭" + activity.modeName + "状态，请稍候...", Toast.LENGTH_LONG)
					.show();
		}
		 
		activity.startService(new Intent(activity, ChangeStatusService.class));

		activity.startService(new Intent("OnTheWay2Service").setPackage(activity.getPackageName()));

		OnTheWay2Activity.refreshStatus(activity);

		if (intercept_call_type == 1) {
			Intent intent = new Intent("activityWidget_msg");
			activity.sendBroadcast(intent);
		}
		
		if (OnTheWay2Activity.isActive) {
			OnTheWay2Activity.instance.finish();
		}

		activity.finish();
	}

	private WarnActivity activity;
}
