/*
 * Opens the audio-message info screen from the thread's receiver activity and sets that screen's
 * static status label to the renewal wording, the counterpart of OpenServiceClickListener.
 */
package com.DordaLix;

import android.content.DialogInterface;
import android.content.Intent;

final class SubscribeClickListener implements DialogInterface.OnClickListener {

	SubscribeClickListener(AudioMsgCheckThread owner) {
		this.owner = owner;
	}

	@Override
	public final void onClick(DialogInterface dialog, int which) {
		Intent intent = new Intent(owner.receiver.activity, AudioMSGInfoActivity.class);
		owner.receiver.activity.startActivity(intent);
		AudioMSGInfoActivity.statusText = "续订";
	}

	private AudioMsgCheckThread owner;
}
