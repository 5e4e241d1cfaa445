package com.DordaLix;

import android.view.View;

/**
 * The invite screen's cancel button: closes it without sending.
 */
final class ContactInviteCloseListener implements View.OnClickListener {
	final ContactInviteActivity activity;

	ContactInviteCloseListener(ContactInviteActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onClick(View v) {
		activity.finish();
	}
}
