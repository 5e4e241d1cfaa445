/*
 * Background thread that fetches contact status settings from the server and copies them into the
 * local Contact_Status table. Only numbers that already have a local row are updated, and server
 * items with no match are skipped. Once the helper is closed, the activity's handler gets message
 * 1 whatever code the server returned.
 */
package com.DordaLix;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.DordaLix.net.CallItem;
import com.DordaLix.net.Result;

import java.util.ArrayList;

/**
 * 同步联系人状态设置线程类。
 * 
 */
final class ContactStatusSyncThread extends Thread {

    private ContactStatusActivity activity;

    /**
     * 构造函数。
     * 
     * @param activity 调用此类的Activity
     */
    ContactStatusSyncThread(final ContactStatusActivity activity) {
        super();
        this.activity = activity;
    }

    public final void run() {
        super.run();
        ContactStatusDbHelper db_phonebook_status = new ContactStatusDbHelper(
                activity);
        Result result_status = ContactStatusActivity.getPhonebookStatusFromServer();
        // Code "00" means success. Any other code skips straight to closing the helper and
        // notifying the handler.
        if (result_status.getCode().equals("00")) {
            ArrayList<CallItem> status_array = (ArrayList<CallItem>) result_status
                    .getData();
            int array_size = status_array.size();
            if (array_size > 0) {
                for (int i = 0; i < array_size; i++) {
                    CallItem item = status_array.get(i);
                    Cursor cursor = db_phonebook_status.queryByNumber(item
                            .getCallerNumber());
                    // If the number exists locally, the row is marked as set with setstatus 1 and
                    // given the server's status code. A number with no local row is never
                    // inserted.
                    if (cursor.getCount() > 0) {
                        // 更新已存在联系人的状态
                        String number = item.getCallerNumber();
                        String status = item.getCode();
                        SQLiteDatabase db = db_phonebook_status
                                .getWritableDatabase();
                        String[] whereArgs = { number };
                        ContentValues values = new ContentValues();
                        values.put("setstatus", "1");
                        values.put("status", status);
                        // The update touches every row whose number matches the caller number, so
                        // duplicate local rows all get the same status.
                        db.update("Contact_Status", values, "number=?",
                                whereArgs);
                    }
                    // The cursor is closed on each pass, whether or not it matched, so a long list
                    // leaves no cursors open.
                    cursor.close();
                }
            }
        }
        db_phonebook_status.close();
        // Sent only after the loop and the helper close, so all updates are written before the
        // activity is told.
        activity.handler.sendEmptyMessage(1);
    }
}
