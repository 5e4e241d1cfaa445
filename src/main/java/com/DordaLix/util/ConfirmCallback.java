package com.DordaLix.util;

/**
 * Called when the user presses the confirm button of a Dialogs.showConfirm dialog.
 */
public interface ConfirmCallback {
	void onConfirm();
}
