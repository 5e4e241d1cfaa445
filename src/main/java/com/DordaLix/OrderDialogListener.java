/*
 * Confirming the order dialog opens AudioMSGInfoActivity with statusText set to the order label,
 * which CallMessageHandler later puts into its success and failure toasts.
 */
package com.DordaLix;

import android.content.DialogInterface;
import android.content.Intent;

final class OrderDialogListener implements DialogInterface.OnClickListener {
	private SubscribeMessageClickListener owner;
	OrderDialogListener(SubscribeMessageClickListener ownerParam) {
		owner = ownerParam;
	}
	@Override
	public final void onClick(DialogInterface dialog, int which) {
		owner.activity.startActivity(new Intent(owner.activity,AudioMSGInfoActivity.class));
		AudioMSGInfoActivity.statusText="订购";
	}

	

}
