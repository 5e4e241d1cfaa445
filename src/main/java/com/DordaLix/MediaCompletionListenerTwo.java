package com.DordaLix;

import android.media.MediaPlayer;

/**
 * Hides the shared playing toast when a voice message has played to its end.
 */
final class MediaCompletionListenerTwo implements MediaPlayer.OnCompletionListener {
	private AudioPlayThread owner;
	MediaCompletionListenerTwo(AudioPlayThread ownerParam) {
		owner = ownerParam;
	}
	@Override
	public final void onCompletion(MediaPlayer mp) {
		OnTheWay2Activity.playingToast.cancel();
	}

}
