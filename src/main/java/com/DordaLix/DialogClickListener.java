package com.DordaLix;

import android.content.DialogInterface;

/**
 * The custom tile's manage menu: the first choice, index 0, edits its SMS reply.
 */
final class DialogClickListener implements DialogInterface.OnClickListener {
	private StatusManageLongClickListener holder;

	DialogClickListener(StatusManageLongClickListener holderParam) {
		holder = holderParam;
	}

	@Override
	public final void onClick(DialogInterface dialog, int which) {
		if (which == 0) {
			OnTheWay2Activity.editSelectedMode(holder.activity);
		}
	}
}
