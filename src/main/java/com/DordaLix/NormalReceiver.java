package com.DordaLix;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

public class NormalReceiver extends BroadcastReceiver {

	public static int dismissPending = 0;
	
	@Override
	public void onReceive(Context context, Intent intent) {
		if(dismissPending == 1){
			dismissPending = 0;
			if(OnTheWay2Activity.progressDialog.isShowing()){
				OnTheWay2Activity.progressDialog.cancel();
			}
		}
	}
}
