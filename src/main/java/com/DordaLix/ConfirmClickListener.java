/*
 * On a dialog button press, marks the activity as confirmed and only then resumes its flow through
 * the static continueAfterConfirm.
 */
package com.DordaLix;

import android.content.DialogInterface;

final class ConfirmClickListener
		implements
		DialogInterface.OnClickListener
{
	private OnTheWay2Activity activity;

	ConfirmClickListener(
			final OnTheWay2Activity activity)
	{
		this.activity = activity;
	}

	public final void onClick(
			final DialogInterface dialogInterface,
			final int n)
	{
		this.activity.setConfirmed(true);
		OnTheWay2Activity.continueAfterConfirm(this.activity);
	}
}
