/*
 * Drives contact search from each text change: non-empty text enters search mode and shows
 * matches, and empty text restores the full list and the index bar. Only onTextChanged acts; the
 * other two callbacks are empty.
 */
package com.DordaLix;

import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;

final class SearchTextWatcher implements TextWatcher {
	private ContactStatusActivity activity;
	SearchTextWatcher(ContactStatusActivity activityParam) {
		activity = activityParam;
	}
	@Override
	public final void afterTextChanged(final Editable s) {
		
	}
	@Override
	public final void beforeTextChanged(final CharSequence s, final int start, final int count, final int after) {
		
	}
	@Override
	public final void onTextChanged(final CharSequence s, final int start, final int before, final int count) {
		if(s.length()!=0){
			activity.searchMode = true;//查找模式
			activity.clearButton.setVisibility(View.VISIBLE);//放弃按钮出现
			activity.indexView.setVisibility(View.GONE);//拼音排列消失			
			// searchContacts runs before items is pointed at searchResults, so the adapter gets
			// the current query's results; updateAdapter, notifyListChanged and updateIndex then
			// run for both branches.
			activity.searchContacts(s.toString());
			activity.adapter.items=ContactStatusActivity.searchResults;//查找模式
		}
		else
		{
			activity.searchMode = false;//非查找模式
			activity.clearButton.setVisibility(View.GONE);//放弃按钮消失
			activity.indexView.setVisibility(View.VISIBLE);//拼音排列出现
			activity.adapter.items=ContactStatusActivity.contacts;//一般模式
		}
		activity.updateAdapter();//更新adapter内容（contact）
		ContactStatusActivity.notifyListChanged();
		activity.updateIndex();//更新index
	}

}
