/*
 * Runs contact-screen work on the handler's thread: message 0 ends initial loading, 1 reloads
 * contacts after a database change, and 2 refreshes statuses.
 */
package com.DordaLix;

import android.os.Handler;
import android.os.Message;

final class ContactStatusHandler extends Handler {
	final ContactStatusActivity activity;
	ContactStatusHandler(ContactStatusActivity activityParam) {
		activity = activityParam;
	}
	@Override
    public final void handleMessage(Message msg) {
        switch (msg.what) {
            case 0:
            	activity.loadingDialog.dismiss();
            	ContactStatusActivity.listView.setAdapter(activity.adapter);
            	(new ContactStatusSyncThread(activity)).start();
            	break;
            case 1:
            	//DB_changed 数据库发生变化
        		activity.reloadContacts();
        		ContactStatusActivity.notifyListChanged();
            	break;
            // RefreshTimerTask also sends message 2, so its timer ticks reach refreshStatus
            // through this handler.
            case 2:
            	activity.refreshStatus();
            	break;
        }
    }


}
