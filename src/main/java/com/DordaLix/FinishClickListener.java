/*
 * Closes the held info activity whenever the view this listener is attached to is clicked.
 */
package com.DordaLix;

import android.view.View;

final class FinishClickListener
		implements
		View.OnClickListener
{
	private AudioMSGInfoActivity activity;

	FinishClickListener(
			final AudioMSGInfoActivity activity)
	{
		this.activity = activity;
	}

	public final void onClick(
			final View view)
	{
		this.activity.finish();
	}
}
