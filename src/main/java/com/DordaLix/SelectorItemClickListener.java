/*
 * Toggles the tapped contact's selected flag and refreshes the list. The list position indexes
 * activity.contacts directly, so the list and activity.contacts must keep the same order.
 */
package com.DordaLix;

import android.view.View;
import android.widget.AdapterView;

final class SelectorItemClickListener implements AdapterView.OnItemClickListener {
	
	private SelectorActivity activity;
	
	SelectorItemClickListener(SelectorActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		
		boolean selected = activity.contacts.get(position).selected;
		activity.contacts.get(position).selected = !selected;
		
		activity.refresh();
	}

}
