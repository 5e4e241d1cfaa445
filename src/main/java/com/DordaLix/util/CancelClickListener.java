/*
 * Button listener that only dismisses its dialog; Dialogs uses it for the negative button.
 */
package com.DordaLix.util;

import android.content.DialogInterface;

final class CancelClickListener implements DialogInterface.OnClickListener {
	public final void onClick(DialogInterface dialog, int which) {
		dialog.dismiss();
	}
}
