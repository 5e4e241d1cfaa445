package com.DordaLix;

import com.DordaLix.net.Result;

/**
 * Sets up the voice-message service once the greeting upload has finished: on success subscribes
 * through /open/vmregister (up to 3 tries) and reports on the main screen's handler: 1 closes the
 * "正在设置留言功能" dialog, 6 the remaining messages, 7 setup failed, 9 server busy.
 */
final class AudioMsgThread extends Thread {
	final UploadCallback owner;
	private final boolean succeed;

	AudioMsgThread(UploadCallback owner, boolean succeed) {
		this.owner = owner;
		this.succeed = succeed;
	}

	@Override
	public final void run() {
		super.run();
		OnTheWay2Activity activity = owner.activity;
		if (!succeed) {
			activity.handler.sendEmptyMessage(1);
			activity.handler.sendEmptyMessage(7);
			return;
		}
		Result result = AudioMSGInfoActivity.registerVoicemail(activity);
		if (!result.getCode().equals("00")) {
			result = AudioMSGInfoActivity.registerVoicemail(activity);
			if (!result.getCode().equals("00")) {
				result = AudioMSGInfoActivity.registerVoicemail(activity);
			}
		}
		activity.handler.sendEmptyMessage(1);
		if (result.getCode().equals("00")) {
			activity.remainingMessages = result.getResultMsg();
			activity.handler.sendEmptyMessage(6);
		} else {
			activity.handler.sendEmptyMessage(9);
		}
	}
}
