/*
 * Closes the activity held by the given register click listener when the dialog this listener is
 * attached to is cancelled.
 */
package com.DordaLix;

import android.content.DialogInterface;

final class CancelFinishListener
		implements
		DialogInterface.OnCancelListener
{
	private RegisterClickListener task;

	CancelFinishListener(
			final RegisterClickListener task)
	{
		this.task = task;
	}

	public final void onCancel(
			final DialogInterface dialogInterface)
	{
		this.task.activity.finish();
	}
}
