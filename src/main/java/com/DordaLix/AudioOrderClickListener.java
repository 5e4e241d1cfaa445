/*
 * Dialog button handler that opens AudioMSGInfoActivity from the activity of the wrapper's owner
 * and sets that screen's static status text.
 */
package com.DordaLix;

import android.content.DialogInterface;
import android.content.Intent;

final class AudioOrderClickListener implements DialogInterface.OnClickListener {

	private AudioMsgThread wrapper;

	AudioOrderClickListener(AudioMsgThread wrapper) {
		this.wrapper=wrapper;
	}

	@Override
	public final void onClick(DialogInterface dialog, int which) {
		Intent intent = new Intent(wrapper.owner.activity,AudioMSGInfoActivity.class);
		wrapper.owner.activity.startActivity(intent);
		// The launch is queued and the new screen is created only after this handler returns, so
		// it can still read the text set here.
		AudioMSGInfoActivity.statusText="续订";
	}
}
