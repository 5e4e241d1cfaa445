/*
 * Stops playback. It restores the play button, hides the stop button and progress bar, halts the
 * bar's animation, and stops and resets the activity's media player.
 */
package com.DordaLix;

import android.view.View;
import android.widget.ImageView;

import com.DordaLix.Progress.RoundProgressBar;

final class PlaybackStopClickListener implements View.OnClickListener {

	PlaybackStopClickListener(AudioSelfRecordActivity activity,
			ImageView playButton, ImageView stopButton,
			RoundProgressBar progressBar) {
		this.activity = activity;
		this.playButton = playButton;
		this.stopButton = stopButton;
		this.progressBar = progressBar;
	}

	@Override
	public final void onClick(View v) {
		playButton.setVisibility(View.VISIBLE);
		stopButton.setVisibility(View.GONE);
		progressBar.setVisibility(View.GONE);
		progressBar.stopProgress();
		activity.mediaPlayer.stop();
		// reset returns the player to its idle state, so a later playFile can set a new data
		// source.
		activity.mediaPlayer.reset();
	}

	private AudioSelfRecordActivity activity;
	private final ImageView playButton;
	private final ImageView stopButton;
	private final RoundProgressBar progressBar;
}
