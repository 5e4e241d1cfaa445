/*
 * Shows an action dialog for a tapped history row. It marks the row read if needed, re-reads it,
 * and builds the title, icon, message and three buttons from the record. Actions go to
 * SmsOrCallDialogListener, CallOrSmsDialogListener and DeleteHistoryRecordListener. Columns are
 * read by index: 0 is passed to markAsRead, 1 is the number, 2 the time, 4 the kind (0 a call,
 * anything else an SMS), 5 the read flag (0 unread) and 6 the message text.
 */
package com.DordaLix;

import android.app.AlertDialog;
import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

final class HistoryItemClickListener implements AdapterView.OnItemClickListener {

	final HistoryActivity activity;
	
	HistoryItemClickListener(HistoryActivity activity) {
		this.activity = activity;
	}
	
	@Override
	public final void onItemClick(AdapterView<?> parent, View view,
			int position, long id) {
		String title = "";
		String msg = "";
		int icon = R.drawable.icon_phone_call;
		String btn1Text = "";
		String btn2Text = "";
		
		//置为已读
		// Each query below replaces activity.cursor, so the one it held is closed first.
		activity.cursor.close();
		activity.cursor = activity.dbHelper.queryAll();
		// The list position is used as the cursor position, so queryAll must return rows in the
		// order the list shows them.
		activity.cursor.moveToPosition(position);
		// An unread row is marked read, and then the widget, the list and the delete button are
		// refreshed before the dialog is built.
		if(activity.cursor.getInt(5) == 0){
			activity.dbHelper.markAsRead(activity.cursor.getInt(0));
			activity.cursor.close();
			Intent loadWidgetMsg = new Intent("activityWidget_msg");
			activity.sendBroadcast(loadWidgetMsg);
			activity.reloadHistory();
			activity.updateDeleteButtonColor();
		}
		// Re-queried so the dialog shows the row as it is after any markAsRead, not the values
		// read before it.
		activity.cursor.close();
		activity.cursor = activity.dbHelper.queryAll();
		activity.cursor.moveToPosition(position);
		
		
		//准备好对话框的参数
		if(HistoryActivity.lookupContactName(activity, activity.cursor.getString(1)) == ""){
			// Column 4 chooses between the call wording and the SMS wording in the title.
			if(activity.cursor.getInt(4) == 0){
				//电话
				title = "来自 " + activity.cursor.getString(1) + " 的电话";
			}
			else{
				//短信
				title = "来自 " + activity.cursor.getString(1) + " 的短信";
			}
		}
		else{
			if(activity.cursor.getInt(4) == 0){
				//电话
				title = "来自 " + HistoryActivity.lookupContactName(activity, activity.cursor.getString(1)) + " 的电话";
			}
			else{
				//短信
				title = "来自 " + HistoryActivity.lookupContactName(activity, activity.cursor.getString(1)) + " 的短信";
			}
		}
		
		if(activity.cursor.getInt(4) == 0){
			//电话
			icon = R.drawable.icon_phone_call;
			btn2Text = "回拨";
			// Read records get the other channel on the neutral button (SMS for a call, call for
			// an SMS); unread ones offer marking as read.
			if(activity.cursor.getInt(5) == 1){
				btn1Text = "短信";
			}
			else{
				btn1Text = "标记为已读";
			}
			msg = "号码：" + activity.cursor.getString(1) + "\n" + "时间：" + activity.cursor.getString(2);
		}
		else{
			//短信
			icon = R.drawable.icon_sms;
			btn2Text = "回复";
			if(activity.cursor.getInt(5) == 1){
				btn1Text = "呼叫";
			}
			else{
				btn1Text = "标记为已读";
			}
			// Line breaks in an SMS time are replaced with spaces, so the time stays on one line
			// before the message text.
			msg = "号码：" + activity.cursor.getString(1) + "\n" + "时间：" + activity.cursor.getString(2).replace("\n", " ") + "\n" + "消息：" + activity.cursor.getString(6);
		}
		
		//弹出确认对话框
		new AlertDialog.Builder(activity)
		.setTitle(title)
		.setIcon(icon)
		.setMessage(msg)
		.setPositiveButton(btn2Text, new SmsOrCallDialogListener(this))
		.setNeutralButton(btn1Text, new CallOrSmsDialogListener(this))
		.setNegativeButton("删除", new DeleteHistoryRecordListener(this))
		.show();
	}

}
