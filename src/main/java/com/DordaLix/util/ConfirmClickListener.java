/*
 * Positive-button listener for Dialogs.showConfirm that closes the dialog and then runs the given
 * ConfirmCallback.
 */
package com.DordaLix.util;

import android.content.DialogInterface;

final class ConfirmClickListener implements DialogInterface.OnClickListener {
	private final ConfirmCallback callback;

	ConfirmClickListener(ConfirmCallback confirmCallback) {
		this.callback = confirmCallback;
	}

	public final void onClick(DialogInterface dialog, int which) {
		dialog.dismiss();
		// Runs after dismiss, so the dialog is already closing when onConfirm starts.
		callback.onConfirm();
	}
}
