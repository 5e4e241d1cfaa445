/*
 * Collects the chosen contact's numbers from the activity's phone list and opens the invite
 * screen, passing the name and numbers through static fields. When there are no numbers it shows
 * an alert instead.
 */
package com.DordaLix;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;

final class InviteClickListener implements DialogInterface.OnClickListener {

	InviteClickListener(ContactPhoneActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onClick(DialogInterface dialog, int which) {
		// The array length matches the list, so each index i holds row i's "number" entry.
		String[] selectNumbers = new String[activity.phoneList.size()];

		if (activity.phoneList.size() > 0) {
			for (int i = 0; i < activity.phoneList.size(); i++) {
				selectNumbers[i] = activity.phoneList.get(i).get("number")
						.toString();
			}

			// The statics must be set before startActivity, because the intent carries no extras.
			ContactInviteActivity.inviteName = ContactPhoneActivity.contactName;
			ContactInviteActivity.inviteNumbers = selectNumbers;

			Intent mypreferencesIntent = new Intent(activity,
					ContactInviteActivity.class);

			activity.startActivity(mypreferencesIntent);
		} else {
			new AlertDialog.Builder(activity).setTitle("联系人无号码，请重新选择")
					.setIcon(android.R.drawable.ic_dialog_alert)
					.setPositiveButton("确定", null).show();
		}
	}

	private ContactPhoneActivity activity;
}
