/*
 * Reacts to the boot-completed broadcast by rebuilding the app's call state and rescheduling its
 * work. After initialize and restoreState, it sets two repeating alarms for the call-record and
 * voice-message receivers when unconditional forwarding is on. Then, if a call mode or a known
 * ring-back mode is stored, it starts PhoneService for a nonzero mode, opens BootInfoDialog when
 * no network is up, and re-arms a pending stop timer through AlarmReceiver.
 */
package com.DordaLix;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import com.DordaLix.prefs.PrefUtil;

public class BootReceiver extends BroadcastReceiver {
	
	private String bootAction = "android.intent.action.BOOT_COMPLETED";

	@Override
	public void onReceive(Context context, Intent intent) {
		// Every other broadcast action falls through this check and does nothing.
		if (intent.getAction().equals(bootAction)) {
			OnTheWay2Activity.initialize (context);
			OnTheWay2Activity.restoreState(context);
			if (PrefUtil.getBoolean(context, "call_forwarding_unconditional", false)) {
				Intent cdr_intent=new Intent(context,CDRUpdateReceiver.class);                          
			    // Request code 0 with flags 0 yields the same PendingIntent on each boot, so
			    // setting the alarm again replaces the earlier one rather than adding a second.
			    PendingIntent sender=PendingIntent.getBroadcast(context, 0, cdr_intent, 0);                                                                                
			    AlarmManager alarm = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);                                                                                                              
			    // The first run fires right away, then every 300 * 1000 = 300000 ms, which is five
			    // minutes.
			    alarm.setRepeating(AlarmManager.RTC_WAKEUP,System.currentTimeMillis(), Integer.parseInt("300")*1000,sender);
			    alarm.setRepeating(AlarmManager.RTC_WAKEUP,System.currentTimeMillis(), Integer.parseInt("300")*1000,PendingIntent.getBroadcast(context, 0, new Intent(context,AudioMSGUpdateReceiver.class), 0));
			}
			String crbt_setmode = PrefUtil.getString (context, "crbt_setmode", "");
			// Either a nonzero mode or one of the nine ring-back values lets this block run; with
			// mode 0 and none of them, nothing below happens.
			if (OnTheWay2Activity.getMode(context)!=0 || crbt_setmode.equals("810033105591") || crbt_setmode.equals("810033105592") || crbt_setmode.equals("810033105590") || crbt_setmode.equals("810033105589") || crbt_setmode.equals("810033105587") || crbt_setmode.equals("810033105588") || crbt_setmode.equals("810033105586") || crbt_setmode.equals("810033105585") || crbt_setmode.equals("810033105584")) {
				if (OnTheWay2Activity.getMode(context)!=0) {
					Intent serviceIntent = new Intent(context,PhoneService.class);
	 	 		    context.startService(serviceIntent);
				}
				ConnectivityManager connectivity = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
				NetworkInfo info = connectivity.getActiveNetworkInfo();
				// A null NetworkInfo means no active network and is treated the same as an
				// unavailable one.
				if (info == null ? true : !info.isAvailable()) {
					Intent bootInfo = new Intent(context,BootInfoDialog.class);
					// NEW_TASK is required because the activity is started from a receiver's
					// context rather than from an activity.
					bootInfo.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
					context.startActivity(bootInfo);
				}
				// The timer counts only when stop_time_type is nonzero and the stored end time is
				// still ahead; for example, an end of now + 60000 ms schedules AlarmReceiver one
				// minute out.
				Boolean mode_check = Integer.parseInt(PrefUtil.getString(context, "stop_time_type", "0")) != 0 && System.currentTimeMillis() < Long.parseLong(PrefUtil.getString(context, "timer_set_long", ""));
				if (mode_check) {
					Intent timerIntent = new Intent(context,AlarmReceiver.class);
					PendingIntent senderWhere=PendingIntent.getBroadcast(context, 0, timerIntent, 0);
					AlarmManager alarmman = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);                                                                                                              
					alarmman.set(AlarmManager.RTC_WAKEUP, Long.parseLong(PrefUtil.getString(context, "timer_set_long", "")), senderWhere);		
				}
			}
		}		
	}

}
