package com.DordaLix.util;

/**
 * Called when the user presses the confirm button of a Dialogs.show2 dialog.
 */
public abstract interface ConfirmCallback {
	public abstract void onConfirm();
}
