/*
 * Handles registration outcome messages: 0 resets registration and sends the user back to the
 * register screen, and 1 marks registration done and starts server-side setup.
 */
package com.DordaLix;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.widget.Toast;

import com.DordaLix.prefs.PrefUtil;

final class RegisterResultHandler extends Handler {
	private SettingActivity activity;
	RegisterResultHandler(SettingActivity activityParam) {
		activity = activityParam;
	}
	@Override
	public final void handleMessage(Message msg) {
		switch (msg.what) 
		{
			// On failure the flag is cleared, the register screen is opened, and the main and
			// settings screens close.
			case 0:
				activity.progressDialog.dismiss();
				Toast.makeText(activity, "注册失败，请检查输入号码、网络等并重试" , Toast.LENGTH_SHORT).show();
				PrefUtil.putBoolean(activity,"registed", false);
				activity.startActivity(new Intent(activity,RegisteActivity.class));
				OnTheWay2Activity.instance.finish();
				activity.finish();
				break;
			//注册成功后 弹出信息
			case 1:
				// On success the flag is saved first and set_trans is cleared, then a new shared
				// progress dialog is shown over the setup work that initServerData starts.
				PrefUtil.putBoolean(activity,"registed", true);
				activity.progressDialog.dismiss();
				Toast.makeText(activity,"注册成功",Toast.LENGTH_SHORT).show();
				PrefUtil.putBoolean(activity,"set_trans", false);				
				OnTheWay2Activity.progressDialog = OnTheWay2Activity.createProgressDialog(activity);
				OnTheWay2Activity.progressDialog.setMessage("呼叫服务平台-初始化数据\n（呼叫免费，尽请放心）");
				OnTheWay2Activity.progressDialog.show();
				
				// ringing and dismissPending are set before the alarm is scheduled. The alarm
				// broadcasts to NormalReceiver 1000*20 = 20000 ms from now and wakes the device if
				// it is asleep. Because request code 0 and flags 0 match any earlier identical
				// PendingIntent, a new registration replaces the pending alarm instead of adding a
				// second one.
				CallServerService.ringing = true;				
				NormalReceiver.dismissPending = 1;
				Intent intent2 = new Intent(activity, NormalReceiver.class);
			   	PendingIntent sender2 = PendingIntent.getBroadcast(activity, 0, intent2, 0);
			   	AlarmManager am2 = (AlarmManager)activity.getSystemService(Context.ALARM_SERVICE);
				am2.set(AlarmManager.RTC_WAKEUP, System.currentTimeMillis()+ 1000*20 , sender2);//20 seconds
				OnTheWay2Activity.initServerData(activity);
				break;
		}
	}

}
