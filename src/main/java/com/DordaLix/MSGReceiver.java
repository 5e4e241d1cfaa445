package com.DordaLix;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.widget.Toast;

import com.DordaLix.prefs.PrefUtil;

public class MSGReceiver extends BroadcastReceiver {

	private String actionName = "android.intent.action.msgreceiver";
	
	

	@Override
	public void onReceive(Context context, Intent intent) {
		String intentAction = intent.getAction();
		if (intentAction.equals(actionName)) { //判断发过来的广播是否是我们需要的
			Toast.makeText(context, PrefUtil.getString(context, "msg_receiver", ""), Toast.LENGTH_LONG).show();
			if(OnTheWay2Activity.progressDialog.isShowing()){
				OnTheWay2Activity.progressDialog.dismiss();
			}
		}
	}
}
