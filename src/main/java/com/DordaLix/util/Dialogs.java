/*
 * Shows a confirmation AlertDialog whose title is the message, with a help icon. The positive
 * button dismisses the dialog and runs the ConfirmCallback, and the negative one only dismisses
 * it.
 */
package com.DordaLix.util;

import android.app.Activity;
import android.app.AlertDialog;

public final class Dialogs {
	public static void showConfirm(Activity context, String message,
			ConfirmCallback confirmCallback) {
		AlertDialog.Builder dialog = new AlertDialog.Builder(context);
		dialog.setIcon(android.R.drawable.ic_menu_help);
		dialog.setTitle(message);
		dialog.setPositiveButton("确认", new ConfirmClickListener(
				confirmCallback));
		dialog.setNegativeButton("取消", new CancelClickListener());
		AlertDialog alert = dialog.create();
		// The dialog is shown at once, so the call must be made on the activity's UI thread.
		alert.show();
	}
}
