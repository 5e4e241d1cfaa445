/*
 * Opens the contact selector screen from the white list.
 */
package com.DordaLix;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

final class OpenSelectorClickListener implements View.OnClickListener {
	
	private WhiteListActivity activity;
	
	OpenSelectorClickListener(WhiteListActivity activity){
		this.activity = activity;
	}

	@Override
	public final void onClick(View v) {
		Intent startNewActivityOpen = new Intent(activity, SelectorActivity.class);
		Bundle b = new Bundle();
		// The "from" extra tells SelectorActivity which screen opened it.
		b.putString("from", "WhiteListActivity"); 
		startNewActivityOpen.putExtras(b);
		activity.startActivity(startNewActivityOpen);
	}
}
