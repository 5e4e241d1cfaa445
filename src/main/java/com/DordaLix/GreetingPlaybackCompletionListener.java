/*
 * Restores the record page's controls when greeting playback ends: the play button shows again,
 * and the stop button and round progress bar hide.
 */
package com.DordaLix;

import android.media.MediaPlayer;
import android.view.View;
import android.widget.ImageView;

import com.DordaLix.Progress.RoundProgressBar;

final class GreetingPlaybackCompletionListener implements MediaPlayer.OnCompletionListener {

	GreetingPlaybackCompletionListener(AudioSelfRecordActivity activity,
			ImageView playButton, ImageView stopButton,
			RoundProgressBar progressBar) {
		this.activity = activity;
		this.playButton = playButton;
		this.stopButton = stopButton;
		this.progressBar = progressBar;
	}

	@Override
	public final void onCompletion(MediaPlayer mp) {
		playButton.setVisibility(View.VISIBLE);
		stopButton.setVisibility(View.GONE);
		progressBar.setVisibility(View.GONE);
		// Reset returns the shared player to idle, which it must be in before it can take the next
		// data source.
		activity.mediaPlayer.reset();
	}

	private AudioSelfRecordActivity activity;
	private final ImageView playButton;
	private final ImageView stopButton;
	private final RoundProgressBar progressBar;
}
