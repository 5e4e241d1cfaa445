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
		Intent intent = new Intent(wrapper.owner.context,AudioMSGInfoActivity.class);
		wrapper.owner.context.startActivity(intent);
		// Opens AudioMSGInfoActivity through the owner's context and sets the static actionLabel
		// to 续订 (renew).
		AudioMSGInfoActivity.actionLabel="续订";
	}
}
