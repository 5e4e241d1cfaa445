/*
 * Runs activity.register() off the UI thread and posts the outcome as a message: what 1 on a
 * success code and 0 otherwise, with the result message under the "msg" bundle key.
 */
package com.DordaLix;

import android.os.Bundle;
import android.os.Message;

import com.DordaLix.net.Result;
import com.DordaLix.net.ResultCode;
import com.DordaLix.prefs.PrefUtil;

final class RegisterThread extends Thread {
	private SettingActivity activity;
	RegisterThread(SettingActivity activityParam) {
		activity = activityParam;
	}
	public final void run() {
		super.run();
		Result result = activity.register();
    	Message m = new Message();
    	Bundle bundle = new Bundle();
    	bundle.putString("msg", result.getResultMsg());
		m.setData(bundle);
		if(result.getCode().equals(ResultCode.SUCCESS.getCode()))
		{
			// Only a success carries the new token.
			PrefUtil.putString(activity,"token", result.getResultMsg());
			m.what = 1;
		}
		else
		{
			m.what = 0;
		}
		activity.handler.sendMessage(m);
	}

}
