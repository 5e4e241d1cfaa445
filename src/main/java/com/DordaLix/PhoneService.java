/*
 * Service that listens for call-state changes through CallStateListener from onCreate until
 * onDestroy. hangUpAndScheduleStop ends the current call through the phone binder and sets an
 * alarm for StopCallReceiver.
 */
package com.DordaLix;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.os.IBinder;
import android.telephony.PhoneStateListener;
import android.telephony.TelephonyManager;

public class PhoneService extends Service {

	private TelephonyManager telephonyManager;
	HistoryDatabaseHelper callRecordDb;
	
	private PhoneStateListener phoneStateListener = new CallStateListener(this);

	// Calls the hidden "phone" system service through reflection, then
	// schedules StopCallReceiver to fire 30 seconds later.
	static void hangUpAndScheduleStop(PhoneService service) {
		// Failures are only printed, so the alarm below is still set even if ending the call
		// throws.
		try {
			com.phone.call.telephony.TelephonyStub.asInterface((IBinder) Class.forName("android.os.ServiceManager")
					.getMethod("getService", String.class).invoke(null, "phone")).endCall();
		} catch (Exception e) {
			e.printStackTrace();
		}
		// Request code 0 with an equal intent gives the same PendingIntent each time. A later call
		// therefore replaces the pending alarm and pushes the stop back.
		PendingIntent stopIntent = PendingIntent.getBroadcast(service, 0,
				new Intent(service, StopCallReceiver.class), 0);
		((AlarmManager) service.getSystemService(Context.ALARM_SERVICE))
				.set(AlarmManager.RTC_WAKEUP, System.currentTimeMillis() + Integer.parseInt("30") * 1000, stopIntent);
	}

	@Override
	public IBinder onBind(Intent intent) {
		return null;
	}

	@Override
	public void onCreate() {
		super.onCreate();

		telephonyManager = (TelephonyManager) this.getSystemService(Context.TELEPHONY_SERVICE);
		telephonyManager.listen(phoneStateListener, PhoneStateListener.LISTEN_CALL_STATE);// 监听电话状态

	}

	@Override
	public void onDestroy() {
		// Listening stops before super.onDestroy, so the listener gets no callbacks after the
		// service ends.
		telephonyManager.listen(phoneStateListener, PhoneStateListener.LISTEN_NONE);
		super.onDestroy();
	}

}
