/*
 * Worker thread that clears CallServerService.ringing, sets NormalReceiver.dismissPending to 1,
 * schedules a one-shot wake-up broadcast to NormalReceiver 20 seconds ahead, then pauses one
 * second before calling OnTheWay2Activity.onAlarmScheduled.
 */
package com.DordaLix;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;

/**
 * Thread that schedules the NormalReceiver alarm.
 * 
 * 
 */
final class ProgressTimeoutThread extends Thread {

    private OnTheWay2Activity activity;

    ProgressTimeoutThread(OnTheWay2Activity activity) {
        super();
        this.activity = activity;
    }

    @Override
    public final void run() {
        super.run();

        CallServerService.ringing = false;
        NormalReceiver.dismissPending = 1;

        // Fire the receiver 20 seconds from now.
        final Intent alarmIntent = new Intent(activity, NormalReceiver.class);
        // Request code 0 with flags 0 returns the same PendingIntent for an equal Intent, so a
        // later run replaces the pending alarm instead of adding another.
        final PendingIntent sender = PendingIntent.getBroadcast(activity, 0,
                alarmIntent, 0);
        final AlarmManager am = (AlarmManager) activity
                .getSystemService(Context.ALARM_SERVICE);
        am.set(AlarmManager.RTC_WAKEUP, System.currentTimeMillis()
                + 20000L, sender);

        try {
            // An interruption is only printed; onAlarmScheduled still runs afterwards.
            Thread.sleep(1000L);
        } catch (InterruptedException e) {
            e.printStackTrace();
        }

        OnTheWay2Activity.onAlarmScheduled(activity);
    }

}
