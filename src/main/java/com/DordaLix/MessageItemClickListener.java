/*
 * Handles a tap on an item in the voice message history list. It reopens the activity's shared
 * cursor over all messages and moves it to the tapped position. It then shows a dialog with the
 * caller's name or number and the time, plus play, call back and delete buttons, each of which is
 * given this listener. The message is then marked as read in Audio_MSG, and two broadcasts
 * announce the change.
 */
package com.DordaLix;

import android.app.AlertDialog;
import android.content.ContentValues;
import android.content.Intent;
import android.database.sqlite.SQLiteDatabase;
import android.view.View;
import android.widget.AdapterView;

/**
 * 留言历史表项的点击事件响应类。
 * 
 */
final class MessageItemClickListener implements
                                     AdapterView.OnItemClickListener {
    final OnTheWay2Activity activity;

    /**
     * 构造函数。
     * 
     * @param activity 调用此类的Activity
     */
    MessageItemClickListener(final OnTheWay2Activity activity) {
        super();
        this.activity = activity;
    }

    public final void onItemClick(AdapterView _av, View _v, int _index,
            long _id) {
        // The old cursor is closed before being replaced, so the activity keeps only one cursor
        // open.
        if (activity.audioMsgCursor != null) {
            activity.audioMsgCursor.close();
        }
        // _index is used directly as the row position, so the list has to show rows in the same
        // order queryAll returns them.
        activity.audioMsgCursor = activity.audioMsgDb.queryAll();
        activity.audioMsgCursor.moveToPosition(_index);
        // 如果通讯录中没有对此号码的联系记录，则显示手机号码；否则，显示联系人姓名
        String title = (HistoryActivity.lookupContactName(activity,
                activity.audioMsgCursor.getString(1)) == "")
                ? "来自 " + activity.audioMsgCursor.getString(1) + " 的留言"
                : "来自 "
                        + HistoryActivity.lookupContactName(activity,
                                activity.audioMsgCursor.getString(1)) + " 的留言";
        // Column 1 holds the number and column 2 the time. Newlines in the time become spaces, so
        // a time stored on two lines shows on one.
        String message = "号码："
                + activity.audioMsgCursor.getString(1)
                + "\n时间："
                + activity.audioMsgCursor.getString(2).replace("\n", " ");
        // Column 3 holds the audio file path. It is final so that the play button's listener can
        // keep it.
        final String filePath = activity.audioMsgCursor.getString(3);
        // show does not block, so the read-flag update below runs right after the dialog appears,
        // before the user picks any button.
        new AlertDialog.Builder(activity).setTitle(title)
                                         .setIcon(R.drawable.audio_msg_icon_read)
                                         .setMessage(message)
                                         .setPositiveButton("播放",
                                                 new BufferingClickListener(this,
                                                         filePath))
                                         .setNeutralButton("回拨",
                                                 new MessageCallClickListener(this))
                                         .setNegativeButton("删除",
                                                 new DeleteAudioClickListener(this))
                                         .show();
        // 将该留言标记为已读
        AudioMsgDbHelper helper = activity.audioMsgDb;
        // Column 0 is the row id used as the update key, so the cursor must still be on the tapped
        // row here.
        int id = activity.audioMsgCursor.getInt(0);
        SQLiteDatabase db = helper.getWritableDatabase();
        String[] whereArgs = { Integer.toString(id) };
        ContentValues values = new ContentValues();
        values.put("read", Integer.valueOf(1));
        // Sets read to 1 for the tapped message only.
        db.update("Audio_MSG", values, "_id=?", whereArgs);
        Intent i = new Intent();
        // Sent after the database write, so any receiver that reads Audio_MSG sees the new read
        // flag.
        i.setAction("android.intent.action.updateMainUI");
        activity.sendBroadcast(i);
        // A second broadcast under its own action name, also sent after the update.
        Intent intent = new Intent("activityWidget_msg");
        activity.sendBroadcast(intent);
    }
}
