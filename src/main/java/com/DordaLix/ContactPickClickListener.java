package com.DordaLix;

import android.content.Intent;
import android.provider.ContactsContract;
import android.view.View;

/**
 * Opens the contact picker; onActivityResult (request 1) takes the picked contact's mobile numbers.
 */
final class ContactPickClickListener implements View.OnClickListener {
	private AudioMSGInfoActivity activity;
	ContactPickClickListener(AudioMSGInfoActivity a) {
		activity = a;
	}
	@Override
	public final void onClick(View v) {
		activity.startActivityForResult(new Intent(Intent.ACTION_PICK, ContactsContract.Contacts.CONTENT_URI), 1);
	}
}
