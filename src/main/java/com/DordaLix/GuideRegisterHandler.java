/*
 * UI-thread handler for GuideRegisterThread's result. What 0 stores "registed" as false; what 1
 * stores it as true, saves the app's version string and clears set_trans. Both show a toast and
 * dismiss the registration dialog if it is still showing, and other codes are ignored.
 */
package com.DordaLix;

import android.os.Handler;
import android.os.Message;
import android.widget.Toast;

import com.DordaLix.prefs.PrefUtil;

final class GuideRegisterHandler extends Handler {

	private GuideViewActivity activity;

	GuideRegisterHandler(GuideViewActivity activity) {
		this.activity=activity;
	}
	@Override
	public final void handleMessage(Message msg) {
		// 注册操作
		switch (msg.what) {
		case 0:
			Toast.makeText(activity, "注册失败,请检查数据网络,可在下一步手动注册", Toast.LENGTH_SHORT).show();
			PrefUtil.putBoolean(activity, "registed", false);
			// The isShowing check skips dismissing a dialog that is already closed.
			if (activity.registerDialog.isShowing())
				activity.registerDialog.dismiss();
			break;
		case 1:
			PrefUtil.putBoolean(activity, "registed", true);
			PrefUtil.putString(activity, "version", activity.getResources()
					.getString(R.string.version));
			Toast.makeText(activity, "注册成功", Toast.LENGTH_SHORT).show();
			PrefUtil.putBoolean(activity, "set_trans", false);
			if (activity.registerDialog.isShowing())
				activity.registerDialog.dismiss();
			break;
		}
	}	
	
}
