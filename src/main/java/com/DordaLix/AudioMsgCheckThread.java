package com.DordaLix;

import com.DordaLix.net.Result;
import com.DordaLix.net.ResultCode;

/**
 * After the order SMS went out: subscribes the voice-message service (/open/vmregister, up to 3
 * tries) and tells CallMessageHandler: 1 done (balance in phoneNumber), 3 network, 4 failed.
 */
final class AudioMsgCheckThread extends Thread {
	final AudioMSGInfoActivity.mServiceReceiver receiver;

	AudioMsgCheckThread(AudioMSGInfoActivity.mServiceReceiver receiver) {
		this.receiver = receiver;
	}

	@Override
	public final void run() {
		super.run();
		AudioMSGInfoActivity activity = receiver.activity;
		Result result = AudioMSGInfoActivity.registerVoicemail(activity);
		if (!result.getCode().equals("00")) {
			result = AudioMSGInfoActivity.registerVoicemail(activity);
			if (!result.getCode().equals("00")) {
				result = AudioMSGInfoActivity.registerVoicemail(activity);
			}
		}
		if (result.getCode().equals("00")) {
			activity.phoneNumber = result.getResultMsg();
			activity.handler.sendEmptyMessage(1);
		} else {
			if (result.getCode().equals(ResultCode.EXCEPTION.getCode())) {
				activity.handler.sendEmptyMessage(3);
			}
			activity.handler.sendEmptyMessage(4);
		}
	}
}
