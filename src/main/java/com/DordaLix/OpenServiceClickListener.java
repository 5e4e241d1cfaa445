/*
 * Opens the audio-message info screen from the thread's receiver activity and sets that screen's
 * static status label to the "open" wording.
 */
package com.DordaLix;

import android.content.DialogInterface;
import android.content.Intent;

final class OpenServiceClickListener implements DialogInterface.OnClickListener {

	OpenServiceClickListener(AudioMsgCheckThread owner) {
		this.owner = owner;
	}

	@Override
	public final void onClick(DialogInterface dialog, int which) {
		Intent intent = new Intent(owner.receiver.activity, AudioMSGInfoActivity.class);
		owner.receiver.activity.startActivity(intent);
		AudioMSGInfoActivity.statusText = "开通";
	}

	private AudioMsgCheckThread owner;
}
