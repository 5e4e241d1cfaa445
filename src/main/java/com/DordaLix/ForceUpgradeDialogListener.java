/*
 * Dialog listener that ends the whole process when the "b_force_upgrade" preference is true.
 */
package com.DordaLix;

import android.content.DialogInterface;

import com.DordaLix.prefs.PrefUtil;

final class ForceUpgradeDialogListener implements DialogInterface.OnClickListener{
	private OnTheWay2Activity activity;

	ForceUpgradeDialogListener(OnTheWay2Activity activity){
		this.activity = activity;
	}
	
	@Override
	public void onClick(DialogInterface dialog, int which) {
		if(PrefUtil.getBoolean(activity, "b_force_upgrade", false)){
			// System.exit stops the entire VM, not only this activity. When the flag is false the
			// click only closes the dialog.
			System.exit(0);
		}
	}
}
