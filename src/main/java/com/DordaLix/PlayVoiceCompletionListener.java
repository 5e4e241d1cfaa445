package com.DordaLix;

import android.media.MediaPlayer;

/**
 * Hides the shared playing toast when a slot's prompt ends.
 */
final class PlayVoiceCompletionListener implements MediaPlayer.OnCompletionListener {
	private PlayVoiceThread owner;

	PlayVoiceCompletionListener(PlayVoiceThread ownerParam) {
		owner = ownerParam;
	}

	@Override
	public final void onCompletion(MediaPlayer mp) {
		OnTheWay2Activity.playingToast.cancel();
	}
}
