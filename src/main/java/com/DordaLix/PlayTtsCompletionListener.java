/*
 * Cancels the shared playingToast when MediaPlayer reports that the clip has finished playing.
 */
package com.DordaLix;

import android.media.MediaPlayer;

final class PlayTtsCompletionListener implements MediaPlayer.OnCompletionListener {
	private PlayTtsThread owner;
	PlayTtsCompletionListener(PlayTtsThread ownerParam) {
		owner = ownerParam;
	}
	@Override
	public final void onCompletion(MediaPlayer mp) {
		OnTheWay2Activity.playingToast.cancel();
	}

}
