/*
 * Background thread that sets a one-shot alarm through the activity's AlarmManager, so that
 * CDROnCreateUpdateReceiver gets a broadcast five seconds after run begins.
 */
package com.DordaLix;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;

/**
 * 设置定时广播的线程。
 * 
 */
final class CdrUpdateAlarmThread extends Thread {
    private OnTheWay2Activity activity;

    /**
     * 构造函数。
     * 
     * @param activity 调用此类的Activity
     */
    CdrUpdateAlarmThread(final OnTheWay2Activity activity) {
        super();
        this.activity = activity;
    }

    public final void run() {
        super.run();
        // 安排发往CDROnCreateUpdateReceiver的广播
        Intent i = new Intent(activity, CDROnCreateUpdateReceiver.class);
        // The PendingIntent wraps the explicit intent above, using request code 0 and flags 0.
        PendingIntent pi = PendingIntent.getBroadcast(activity, 0, i, 0);
        AlarmManager am = (AlarmManager) activity.getSystemService(Context.ALARM_SERVICE);
        // 五秒钟后触发广播
        am.set(AlarmManager.RTC_WAKEUP, System.currentTimeMillis() + 5000, pi);
    }
}
