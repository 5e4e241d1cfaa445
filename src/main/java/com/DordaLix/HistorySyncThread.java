/*
 * Background thread that downloads call records into the local history database and then marks
 * every unread local record as read. The download runs only if access and readiness checks pass:
 * it retries the request, publishes the item count through the activity's handler, inserts each
 * item and broadcasts refresh intents. The marking pass, a widget broadcast and handler message 1
 * run whether or not the download happened. The activity is reached through the
 * HistoryRefreshClickListener that created the thread.
 */
package com.DordaLix;

import android.content.Intent;
import android.database.Cursor;

import com.DordaLix.net.CallItem;
import com.DordaLix.net.Result;

import java.util.ArrayList;

/**
 * Synchronization Thread for the History.
 * 
 * 
 * 
 */
final class HistorySyncThread extends Thread {

    private HistoryRefreshClickListener host;

    HistorySyncThread(HistoryRefreshClickListener refreshTask) {
        super();
        host = refreshTask;
    }

    @Override
    public final void run() {
        super.run();

        // && short-circuits, so checkReady runs only after checkAccess has passed.
        if (OnTheWay2Activity.checkAccess(host.activity, true)
                && OnTheWay2Activity.checkReady(host.activity, true)) {
            final HistoryDatabaseHelper recordDao;
            recordDao = new HistoryDatabaseHelper(host.activity);

            // Try the query up to three times until it returns "00".
            Result queryResult;
            // After the third attempt the result is kept even if its code is still not "00", and
            // the branch below then skips storing anything.
            queryResult = HistoryActivity.requestCallRecords(host.activity);
            if (!queryResult.getCode().equals("00")) {
                queryResult = HistoryActivity.requestCallRecords(host.activity);
                if (!queryResult.getCode().equals("00")) {
                    queryResult = HistoryActivity.requestCallRecords(host.activity);
                }
            }

            // Handle normal query results
            if (queryResult.getCode().equals("00")) {
                final ArrayList<CallItem> items;
                // Unchecked cast: a "00" result must carry an ArrayList of CallItem, or this line
                // throws ClassCastException.
                items = (ArrayList<CallItem>) queryResult.getData();
                final int itemCount;
                itemCount = items.size();

                // The counter is set before message 0 is sent so the handler sees the new value;
                // for example, 3 items give counter 3 before any insert.
                host.activity.counter = itemCount;
                // Update the counter.
                host.activity.handler
                        .sendEmptyMessage(0);

                if (itemCount > 0) {
                    CallItem item;
                    for (int index = 0; index < itemCount; index++) {
                        item = items.get(index);
                        // The last argument is always an empty string for downloaded records.
                        recordDao.insertRecord(item.getCallerNumber(),
                                item.getDate(), item.getCode(),
                                item.getStatus(), "");
                    }
                }

                // Notify the main UI and the widget.
                final Intent intent;
                intent = new Intent();
                intent.setAction("android.intent.action.updateMainUI");
                host.activity.sendBroadcast(intent);
                final Intent intent2;
                intent2 = new Intent(
                        "activityWidget_msg");
                host.activity.sendBroadcast(intent2);
            }
        }

        int recordId;

        final HistoryDatabaseHelper recordDao;
        recordDao = new HistoryDatabaseHelper(host.activity);
        final HistoryDatabaseHelper markDao;
        markDao = new HistoryDatabaseHelper(host.activity);
        final Cursor historyCursor;
        historyCursor = recordDao.queryUnread();

        // Mark every returned record by its id.
        historyCursor.moveToFirst();
        // On an empty cursor moveToFirst leaves it after the last row, so zero unread records skip
        // the loop entirely.
        while (!(historyCursor.isAfterLast())) {
            recordId = historyCursor.getInt(0);
            markDao.markAsRead(recordId);
            historyCursor.moveToNext();
        }

        historyCursor.close();

        final Intent intent;
        intent = new Intent("activityWidget_msg");
        host.activity.sendBroadcast(intent);
        // Message 1 goes out last, after all marking and the widget broadcast are done.
        host.activity.handler.sendEmptyMessage(1);
    }

}
