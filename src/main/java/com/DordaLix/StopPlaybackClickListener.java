/*
 * On a dialog button press, stops and resets the activity's media player, sets selectedIndex back
 * to 0 and cancels the shared play dialog.
 */
package com.DordaLix;

import android.content.DialogInterface;

final class StopPlaybackClickListener
		implements
		DialogInterface.OnClickListener
{
	private OnTheWay2Activity activity;

	StopPlaybackClickListener(
			final OnTheWay2Activity activity)
	{
		this.activity = activity;
	}

	public final void onClick(
			final DialogInterface dialogInterface,
			final int n)
	{
		this.activity.mediaPlayer.stop();
		this.activity.mediaPlayer.reset();
		this.activity.selectedIndex = 0;
		OnTheWay2Activity.playDialog.cancel();
	}
}
