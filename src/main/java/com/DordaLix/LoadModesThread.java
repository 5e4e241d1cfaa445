/*
 * Fetches voicemail items from the service on a background thread, stores each one in the
 * activity's audio message database and reports progress to the activity's handler. It checks the
 * network first and then the service status; if either check fails, it returns without posting
 * anything. On a result code of "00" it stores the item count and posts message 4, inserts the
 * rows and posts message 3, and then broadcasts the main UI and widget refresh intents. If every
 * attempt fails, it posts message 5 instead.
 */
package com.DordaLix;

import android.content.Context;
import android.content.Intent;

import com.DordaLix.net.CallItem;
import com.DordaLix.net.Result;

import java.util.ArrayList;

final class LoadModesThread extends Thread {
    private final Context context;
    private OnTheWay2Activity activity;

    LoadModesThread(final OnTheWay2Activity activity, final Context context) {
        super();
        this.activity = activity;
        this.context = context;
    }

    @Override
    public final void run() {
        super.run();
        final boolean checkNetwork = OnTheWay2Activity.checkNetwork(this.context, true);
        if (checkNetwork) {
            final boolean updateNetwork = OnTheWay2Activity.checkServiceStatus(this.context, true);
            if (updateNetwork) {
                // The activity's helper is replaced before the fetch, so the inserts below go
                // through this new instance.
                this.activity.audioMsgDb = new AudioMsgDbHelper(this.context);
                // try the request up to three times
                Result result = AudioMSGUpdateReceiver.fetchVoicemail(this.context);
                if (!result.getCode().equals("00")) {
                    result = AudioMSGUpdateReceiver.fetchVoicemail(this.context);
                    if (!result.getCode().equals("00")) {
                        result = AudioMSGUpdateReceiver.fetchVoicemail(this.context);
                    }
                }
                if (result.getCode().equals("00")) {
                    final ArrayList<CallItem> list = (ArrayList<CallItem>) result.getData();
                    final int size = list.size();
                    // The count is set before message 4 is sent so the handler can read it; an
                    // empty list still sends message 4 but skips message 3.
                    this.activity.audioMsgCount = size;
                    this.activity.handler.sendEmptyMessage(4);
                    if (size > 0) {
                        for (int i = 0; i < size; ++i) {
                            final CallItem callItem = list.get(i);
                            this.activity.audioMsgDb.insertAudioMsg(callItem.getCallerNumber(), callItem.getDate(), callItem.getCode());
                        }
                        this.activity.handler.sendEmptyMessage(3);
                    }
                    Intent intent = new Intent();
                    intent.setAction("android.intent.action.updateMainUI");
                    this.context.sendBroadcast(intent);
                    intent = new Intent("activityWidget_msg");
                    this.context.sendBroadcast(intent);
                }
                else {
                    this.activity.handler.sendEmptyMessage(5);
                }
            }
        }
    }
}
