/*
 * Dialog choice handler for a mode's long-press menu: only the first entry (which == 0) starts
 * editing the selected mode, and other entries do nothing here.
 */
package com.DordaLix;

import android.content.DialogInterface;

final class ModeEditChoiceListener implements DialogInterface.OnClickListener {
	private ModeLongClickListener holder;
	ModeEditChoiceListener(ModeLongClickListener holderParam) {
		holder = holderParam;
	}
	@Override
	public final void onClick(DialogInterface dialog, int which) {
		if(which==0){
			OnTheWay2Activity.editSelectedMode(holder.activity);
		}
	}
}
