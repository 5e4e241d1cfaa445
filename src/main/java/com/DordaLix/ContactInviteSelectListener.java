package com.DordaLix;

import android.view.View;
import android.widget.AdapterView;

/**
 * Keeps the number picked in the invite screen's spinner as the one the invite SMS goes to.
 */
final class ContactInviteSelectListener implements AdapterView.OnItemSelectedListener {
	final ContactInviteActivity activity;

	ContactInviteSelectListener(ContactInviteActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
		activity.selectedNumber = ContactInviteActivity.inviteNumbers[position];
	}

	@Override
	public final void onNothingSelected(AdapterView<?> parent) {
	}
}
