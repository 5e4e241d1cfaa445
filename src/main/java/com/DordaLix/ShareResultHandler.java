/*
 * Turns the posting thread's result message into feedback for the share screen.
 */
package com.DordaLix;

import android.os.Handler;
import android.os.Message;
import android.widget.Toast;

/**
 * Result of the Sina post (WeiboPublishRunnable: 1 posted, -1 failed): says so and closes.
 */
final class ShareResultHandler extends Handler {

	private ShareMainActivity activity;

	ShareResultHandler(ShareMainActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void handleMessage(Message message) {
		// The dialog is dismissed for any message, even one whose what is neither 1 nor -1, which
		// then leaves the screen open.
		if (activity.progressDialog != null) {
			activity.progressDialog.dismiss();
		}
		if (message.what == 1) {
			// The text box is emptied only on success, before the screen closes.
			activity.inputText.setText("");
			Toast.makeText(activity, "微博分享成功", Toast.LENGTH_SHORT).show();
			activity.finish();
		}
		if (message.what == -1) {
			Toast.makeText(activity, "微博分享失败", Toast.LENGTH_SHORT).show();
			activity.finish();
		}
	}
}
