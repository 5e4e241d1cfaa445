package com.DordaLix;

import android.content.DialogInterface;
import android.content.Intent;

final class OpenServiceClickListener implements DialogInterface.OnClickListener {

	OpenServiceClickListener(AudioMsgCheckThread owner) {
		this.owner = owner;
	}

	@Override
	public final void onClick(DialogInterface dialog, int which) {
		Intent intent = new Intent(owner.receiver.context, AudioMSGInfoActivity.class);
		owner.receiver.context.startActivity(intent);
		AudioMSGInfoActivity.operationType = "开通";
	}

	private AudioMsgCheckThread owner;
}
