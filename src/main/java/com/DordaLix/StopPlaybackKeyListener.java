/*
 * Lets the back key end a preview by stopping and resetting the player, clearing selectedIndex and
 * cancelling the play dialog.
 */
package com.DordaLix;

import android.content.DialogInterface;
import android.view.KeyEvent;

final class StopPlaybackKeyListener
		implements
		DialogInterface.OnKeyListener
{
	private OnTheWay2Activity activity;

	StopPlaybackKeyListener(
			final OnTheWay2Activity activity)
	{
		this.activity = activity;
	}

	public final boolean onKey(
			final DialogInterface dialogInterface,
			final int n,
			final KeyEvent keyEvent)
	{
		boolean b = false;
		// Only a first, non-repeated back press during playback is consumed with true; in every
		// other case false is returned, so the dialog handles the key as usual.
		if (n == KeyEvent.KEYCODE_BACK && keyEvent.getRepeatCount() == 0
				&& this.activity.mediaPlayer.isPlaying())
		{
			this.activity.mediaPlayer.stop();
			this.activity.mediaPlayer.reset();
			this.activity.selectedIndex = 0;
			OnTheWay2Activity.playDialog.cancel();
			b = true;
		}
		return b;
	}
}
