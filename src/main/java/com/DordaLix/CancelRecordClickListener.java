/*
 * Cancels a recording by refreshing the intercept state and marking the outcome with result code
 * -1. It then broadcasts a main UI update and sends message 0 to the activity's handler so its own
 * view is redrawn.
 */
package com.DordaLix;

import android.content.Intent;
import android.view.View;

final class CancelRecordClickListener implements View.OnClickListener {

	CancelRecordClickListener(AudioSelfRecordActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onClick(View v) {
		activity.updateInterceptState();

		// -1 marks a cancel, apart from the 0 to 4 codes that RecordSaveThread sets.
		OnTheWay2Activity.resultCode = -1;

		Intent intent = new Intent();
		intent.setAction("android.intent.action.updateMainUI");
		activity.sendBroadcast(intent);

		// 取消录制后通知主界面刷新UI
		activity.handler.sendEmptyMessage(0);
	}

	private AudioSelfRecordActivity activity;
}
