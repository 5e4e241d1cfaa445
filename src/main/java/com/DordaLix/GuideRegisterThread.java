/*
 * Background thread that registers through GuideViewActivity.requestRegisterUpgrade. It saves the
 * returned message as token, the result data as phone_number, and the device and subscriber IDs.
 * It then sends what 1 for a SUCCESS code, or what 0 otherwise, to the activity's uiHandler.
 */
package com.DordaLix;

import android.content.Context;
import android.os.Bundle;
import android.os.Message;
import android.telephony.TelephonyManager;

import com.DordaLix.net.Result;
import com.DordaLix.net.ResultCode;
import com.DordaLix.prefs.PrefUtil;

final class GuideRegisterThread extends Thread {
	private GuideViewActivity activity;
	GuideRegisterThread(GuideViewActivity activity)
	{
		this.activity=activity;
	}
	@Override
	public final void run() {
		super.run();
		Result result = null;
		// getDeviceId and getSubscriberId need the READ_PHONE_STATE permission.
		TelephonyManager tManager = (TelephonyManager) activity.getSystemService(Context.TELEPHONY_SERVICE);  
		String IMEI = tManager.getDeviceId();
	    String IMSI = tManager.getSubscriberId();
		// result and result.getData() are used without null checks, so a null from either throws
		// before any message is sent.
		result = GuideViewActivity.requestRegisterUpgrade();
		Message message = new Message();
		Bundle data = new Bundle();
		// The message text goes into the bundle under "msg", but GuideRegisterHandler reads only
		// what.
		data.putString("msg", result.getResultMsg());
		message.setData(data);
		// These preferences are written before the code is checked, so a failed attempt still
		// overwrites the stored values.
		PrefUtil.putString(activity,
				"token", result.getResultMsg());
		PrefUtil.putString(activity,
				"phone_number", result.getData().toString());
		PrefUtil.putString(activity, "phone_imei", IMEI);
		PrefUtil.putString(activity, "phone_imsi", IMSI);
		if (result.getCode().equals(ResultCode.SUCCESS.getCode())) {// 成功
			message.what = 1;
		} else {// 失败
			message.what = 0;
		}
		activity.uiHandler.sendMessage(message);
	}

}
