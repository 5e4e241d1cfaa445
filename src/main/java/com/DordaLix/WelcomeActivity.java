/*
 * Splash screen: clears bnewversion, sets OnTheWay2Activity.fromWelcome, resets
 * intercept_call_type to "0", starts StartupTask and posts WelcomeInitRunnable after splashDelay.
 * If not yet registered and canRegister allows it, it first sends a text message carrying a fresh
 * random token, kept in smsToken, and raises the delay from 2000 to 3500 ms.
 */
package com.DordaLix;

import android.app.Activity;
import android.app.PendingIntent;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.telephony.SmsManager;

import com.DordaLix.prefs.PrefUtil;

import java.util.UUID;

public class WelcomeActivity extends Activity{
    public static String smsToken;

	private int splashDelay = 2000;//splash延时时间，毫秒为单位

    @Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.welcome);
		PrefUtil.putBoolean(this, "bnewversion", false);
		OnTheWay2Activity.fromWelcome= true;
		//注册短信回复
	    if(!PrefUtil.getBoolean(this, "registed", false)&&OnTheWay2Activity.canRegister(this, false)){
		    Intent intent = new Intent();
		    PendingIntent pi=PendingIntent.getBroadcast(WelcomeActivity.this, 0, intent, 0);
		    SmsManager sms = SmsManager.getDefault();
		    smsToken = UUID.randomUUID().toString();
		    try {
		    	sms.sendTextMessage("09000000000", null, smsToken, pi, null);
		    } catch (Exception e) {
		    	e.printStackTrace();
		    }
		    splashDelay = 3500;
	    }
	    PrefUtil.putString(this, "intercept_call_type", "0");
		StartupTask task = new StartupTask(this);
		task.start();
		new Handler().postDelayed(new WelcomeInitRunnable(this), splashDelay);
	}

}
