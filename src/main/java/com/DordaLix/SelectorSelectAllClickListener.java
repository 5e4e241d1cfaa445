/*
 * Flips the activity's allSelected flag, applies it to every contact, refreshes the list and
 * relabels the button. The flag only flips; it is not recomputed from the individual selections.
 */
package com.DordaLix;

import android.view.View;

final class SelectorSelectAllClickListener implements View.OnClickListener {

	private SelectorActivity activity;
	
	SelectorSelectAllClickListener(SelectorActivity activity) {
		this.activity = activity;
	}
	
	@Override
	public final void onClick(View view) {
		if(activity.allSelected){
			activity.allSelected = false;
		}
		else{
			activity.allSelected = true;
		}
		
		//循环置位
		int size = activity.contacts.size();
		for(int i = 0; i < size; i++){
			activity.contacts.get(i).selected = activity.allSelected;
		}
		activity.refresh();
		
		if(activity.allSelected){
			activity.selectAllButton.setText("取消选择");
		}
		else{
			activity.selectAllButton.setText("选择全部");
		}		
	}

}
