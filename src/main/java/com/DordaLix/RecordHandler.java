/*
 * Runs activity UI work on the handler's thread: message 0 redraws the recording view, message 1
 * updates the intercept state, and other messages are ignored.
 */
package com.DordaLix;

import android.os.Handler;
import android.os.Message;

final class RecordHandler extends Handler {

	RecordHandler(AudioSelfRecordActivity activity) {
		// The no-argument constructor binds to the looper of the thread that creates it.
		super();
		this.activity = activity;
	}
	
	@Override
	public final void handleMessage(Message msg) {
		switch (msg.what) {
		case 0:
			activity.refreshView();
			break;
		case 1:
			activity.updateInterceptState();
			break;
		default:
			break;
		}
	}
	
	private AudioSelfRecordActivity activity;
}
