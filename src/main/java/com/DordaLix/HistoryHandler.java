/*
 * History screen handler: what 0 shows a toast for the activity's count of new records, and what 1
 * reloads the list and updates the delete button. Any other code does nothing.
 */
package com.DordaLix;

import android.os.Handler;
import android.os.Message;
import android.widget.Toast;

final class HistoryHandler extends Handler {

	private HistoryActivity activity;

	HistoryHandler(HistoryActivity activity) {
		this.activity = activity;
	}
	
	@Override
	public final void handleMessage(Message msg) {
		switch(msg.what){
		case 0:
			// A count of zero gets its own message instead of a count of 0.
			if(activity.counter == 0){
				Toast.makeText(activity, "您没有新来电记录", Toast.LENGTH_LONG).show();
			}
			else{
				Toast.makeText(activity, "您有" + activity.counter + "条新来电记录", Toast.LENGTH_LONG).show();
			}
			break;
			case 1:
				activity.reloadHistory();
				activity.updateDeleteButtonColor();
				break;
			default:
				break;
		}
	}
}
