package com.DordaLix;

import android.media.MediaPlayer;

/**
 * Hides the shared playing toast when a voice message has played to its end.
 */
final class AudioPlayCompletionListener implements MediaPlayer.OnCompletionListener {
	private AudioPlayThread owner;
	AudioPlayCompletionListener(AudioPlayThread ownerParam) {
		owner = ownerParam;
	}
	@Override
	public final void onCompletion(MediaPlayer mp) {
		OnTheWay2Activity.playingToast.cancel();
	}

}
