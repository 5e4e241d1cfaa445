/*
 * Refreshes the call record history on a background thread for the receiver that started it. It
 * checks for an active network, then runs the version check, then fetches call records and inserts
 * each one through a new history helper stored on the receiver. After a successful fetch it sets
 * the receiver's retryCount to 3 and broadcasts refreshes; when every attempt fails it sets
 * retryCount to 2. When there is no active network at all, it only broadcasts the main UI and
 * widget refresh intents.
 */
package com.DordaLix;

import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import com.DordaLix.net.CallItem;

import java.util.ArrayList;

final class NetworkCheckThread extends Thread {
    private CDROnCreateUpdateReceiver receiver;
    private final Context context;


    NetworkCheckThread(final CDROnCreateUpdateReceiver cdrOnCreateUpdateReceiver, final Context context) {
        super();
        this.receiver = cdrOnCreateUpdateReceiver;
        this.context = context;
    }

    @Override
    public final void run() {
        super.run();
        final Context context = this.context;
        boolean available = false;

        final NetworkInfo activeNetworkInfo = ((ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE)).getActiveNetworkInfo();
        // A network that exists but is unavailable leaves available false and ends the run with no
        // broadcast; only a missing network sends the refresh intents.
        if (activeNetworkInfo != null) {
            available = activeNetworkInfo.isAvailable();
        }
        else {
            Intent intent = new Intent();
            intent.setAction("android.intent.action.updateMainUI");
            context.sendBroadcast(intent);
            intent = new Intent("activityWidget_msg");
            context.sendBroadcast(intent);
        }
        if (available) {
            final boolean checkVersion = CDROnCreateUpdateReceiver.checkVersion(this.context);
            if (checkVersion) {
                // The helper and each fetch result are kept on the receiver's fields, so after
                // this run cdrRequest holds the result of the last attempt.
                this.receiver.updateTask = new HistoryDatabaseHelper(this.context);
                // try the request up to three times
                this.receiver.cdrRequest = CDROnCreateUpdateReceiver.fetchCdr(this.context);
                if (!this.receiver.cdrRequest.getCode().equals("00")) {
                    this.receiver.cdrRequest = CDROnCreateUpdateReceiver.fetchCdr(this.context);
                    if (!this.receiver.cdrRequest.getCode().equals("00")) {
                        this.receiver.cdrRequest = CDROnCreateUpdateReceiver.fetchCdr(this.context);
                    }
                }
                if (this.receiver.cdrRequest.getCode().equals("00")) {
                    final ArrayList<CallItem> list = (ArrayList<CallItem>) this.receiver.cdrRequest.getData();
                    final int size = list.size();
                    if (size > 0) {
                        for (int i = 0; i < size; ++i) {
                            final CallItem callItem = list.get(i);
                            // Each record is stored with an empty string as its fifth value.
                            this.receiver.updateTask.insertRecord(callItem.getCallerNumber(), callItem.getDate(), callItem.getCode(), callItem.getStatus(), "");
                        }
                    }
                    this.receiver.retryCount = 3;
                    Intent intent = new Intent();
                    intent.setAction("android.intent.action.updateMainUI");
                    this.context.sendBroadcast(intent);
                    intent = new Intent("activityWidget_msg");
                    this.context.sendBroadcast(intent);
                }
                else {
                    this.receiver.retryCount = 2;
                }
            }
        }
    }
}
