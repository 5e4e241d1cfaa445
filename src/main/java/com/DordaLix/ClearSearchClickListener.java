/*
 * Leaves search mode: empties the search box, hides the clear button, points the adapter back at
 * the full contact list, then redraws the list and refreshes contact statuses.
 */
package com.DordaLix;

import android.view.View;

final class ClearSearchClickListener implements View.OnClickListener {
	private ContactStatusActivity activity;
	ClearSearchClickListener(ContactStatusActivity activityParam) {
		activity = activityParam;
	}
	@Override
	public final void onClick(View view) {
		activity.searchMode = false;//非查找模式
		activity.searchInput.setText("");
		activity.clearButton.setVisibility(View.GONE);//放弃按钮消失
		activity.adapter.items=ContactStatusActivity.contacts;//一般模式
		activity.updateAdapter();
		ContactStatusActivity.notifyListChanged();
		activity.refreshStatus();
	}
}
