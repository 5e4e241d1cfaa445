/*
 * Opens the phone screen for a tapped contact, passing its id and name through static fields on
 * ContactPhoneActivity.
 */
package com.DordaLix;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

final class ContactItemClickListener implements AdapterView.OnItemClickListener {
	private ContactStatusActivity activity;
	ContactItemClickListener(ContactStatusActivity activityParam) {
		activity = activityParam;
	}
	@Override
	public final void onItemClick(AdapterView<?> parent, View v, int position, long id) {
		// position indexes searchResults in search mode and contacts otherwise, matching the list
		// the adapter shows; the fields are set before startActivity so the new screen can read
		// them.
		if (activity.searchMode) {
			ContactPhoneActivity.contactId = ContactStatusActivity.searchResults.get(position).contactId;
			ContactPhoneActivity.contactName = ContactStatusActivity.searchResults.get(position).displayName;
		}
		else {
				ContactPhoneActivity.contactId = ContactStatusActivity.contacts.get(position).contactId;
				ContactPhoneActivity.contactName = ContactStatusActivity.contacts.get(position).displayName;
		}
	
			Intent intent = new Intent(activity, ContactPhoneActivity.class);
	    	activity.startActivity(intent);
	}

}
