package com.DordaLix;

import android.content.BroadcastReceiver;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Bundle;
import android.telephony.SmsMessage;

import com.DordaLix.prefs.PrefUtil;

import java.sql.Date;
import java.text.SimpleDateFormat;

public class MyReceiver extends BroadcastReceiver {

	private HistoryDatabaseHelper dbHelper;
	public static boolean verifyCodeEnabled = false;
	
	@Override
	public void onReceive(Context context, Intent intent) {
		//check is system default sms auto reply enabled
		boolean smsAutoReply = PrefUtil.getBoolean(context, "sms_auto_reply", false);
		//check switch status
		SharedPreferences storemode = context.getSharedPreferences("store", Context.MODE_PRIVATE);
		int mode = storemode.getInt("mode", 0);
		if(mode != 0 & smsAutoReply) {
			if (intent.getAction().equals("android.provider.Telephony.SMS_RECEIVED")) {
				Bundle bundle = intent.getExtras();
				if (bundle != null) {
					Object[] pdus = (Object[]) bundle.get("pdus");
					SmsMessage[] messages = new SmsMessage[pdus.length];
					String theMessageBody = "";
					for (int i = 0; i < pdus.length; ++i) {
						messages[i] = SmsMessage.createFromPdu((byte[]) pdus[i]);
						theMessageBody += messages[i].getMessageBody();
					}
					String number = messages[0].getOriginatingAddress();
					if (!number.equals("")) {
					
					
						Intent i = new Intent(context, SendSMSService.class);
						i.putExtra("number", number);
						context.startService(i);
						
						//save to sys database which could be read
						ContentValues values = new ContentValues();
						values.put("address", number);
						values.put("body", theMessageBody);
						values.put("read", 1);
						Uri uri = Uri.parse("content://sms/inbox");
						context.getContentResolver().insert(uri, values);
						
						 // 获取当前发送时间
						String messageTime = new SimpleDateFormat("yyyy-MM-dd\nHH:mm:ss")
						.format(new Date(System.currentTimeMillis()));
						// 把短信号码，发件时间，短信类型， 阅读状态, 短信内容存入数据库
						dbHelper = new HistoryDatabaseHelper(context);
						dbHelper.insertRecord(number, messageTime, "00"+mode, 1, theMessageBody);
						

						//update UI
						Intent updateUI = new Intent();
						updateUI.setAction("android.intent.action.updateMainUI");
						context.sendBroadcast(updateUI);
						
						Intent widgetUpdate = new Intent("activityWidget_msg");
						context.sendBroadcast(widgetUpdate);
						
						abortBroadcast(); 
						
					}
				}
			}
		}
		// capture the verification code sent by 118100
		if(verifyCodeEnabled){
			if (intent.getAction().equals("android.provider.Telephony.SMS_RECEIVED")) {
				Bundle bundle = intent.getExtras();
				if (bundle != null) {
					Object[] pdus = (Object[]) bundle.get("pdus");
					SmsMessage[] messages = new SmsMessage[pdus.length];
					String theMessageBody = "";
					for (int i = 0; i < pdus.length; ++i) {
						messages[i] = SmsMessage.createFromPdu((byte[]) pdus[i]);
						theMessageBody += messages[i].getMessageBody();
					}
					String number = messages[0].getOriginatingAddress();
					// check number and message body
					if(number.equals("118100") && !OnTheWay2Activity.expectedCode.equals("") && theMessageBody.contains("验证码") && OnTheWay2Activity.expectedCode.contains(theMessageBody.substring(theMessageBody.length()-6))){
						OnTheWay2Activity.receivedCode = theMessageBody.substring(theMessageBody.length()-6);
						OnTheWay2Activity.codeReceived = true;
						//update UI
						Intent updateUI = new Intent();
						updateUI.setAction("android.intent.action.updateMainUI");
						context.sendBroadcast(updateUI);
						abortBroadcast(); 
					}
				}
			}
		}
	}
}
