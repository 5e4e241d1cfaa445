/*
 * Handles ContactLoadThread's what 0 on the UI thread. It dismisses the progress dialog, binds a
 * new ContactListAdapter over activity.contacts, which by then is the final sorted list, and
 * updates the confirm button. Other codes are ignored.
 */
package com.DordaLix;

import android.os.Handler;
import android.os.Message;

final class SelectorHandler extends Handler {

	private SelectorActivity activity;
	
	SelectorHandler(SelectorActivity activity) {
		this.activity = activity;
	}
	
	@Override
	public final void handleMessage(Message msg) {
		switch (msg.what){
			case 0:
				//取消对话框
				activity.progressDialog.dismiss();
				//显示读取到的联系人
				activity.contactList.setAdapter(new ContactListAdapter(activity, activity, activity.contacts));
				//更新确定按钮状态
				activity.updateConfirmButton();
				break;
		}
	}

}
