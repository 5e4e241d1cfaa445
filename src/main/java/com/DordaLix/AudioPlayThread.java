/*
 * Background thread that plays audio through the activity's shared MediaPlayer when
 * OnTheWay2Activity.checkAvailable passes, and otherwise shows the toast it was given. It first
 * passes the given path to prepareAudioFile, then stops and resets the player and shows the static
 * playing toast. It then sets the fixed file /sdcard/mtomato/temp_d.wav as the source and plays
 * it. Any exception is printed, and the remaining steps still run.
 */
package com.DordaLix;

import android.widget.Toast;

import java.io.IOException;

final class AudioPlayThread extends Thread {

	private OnTheWay2Activity activity;
	private final String path;
	private final Toast toast;

	AudioPlayThread(OnTheWay2Activity activity,String path,Toast toast) {
		this.activity=activity;
		this.path=path;
		this.toast=toast;
	}

	@Override
	public final void run() {
		super.run();
		if (OnTheWay2Activity.checkAvailable(activity,false)) {
			try {
				OnTheWay2Activity.
				prepareAudioFile(path);
			} catch (Exception e2) {
				e2.printStackTrace();
			}
			// Calling stop and then reset returns the player to its idle state, the only state in
			// which setDataSource is accepted.
			activity.mediaPlayer.stop();
			activity.mediaPlayer.reset();
			OnTheWay2Activity.playingToast.show();
			// The completion listener is set before start, so the end of this playback is reported
			// to AudioPlayCompletionListener.
			activity.mediaPlayer
					.setOnCompletionListener(new AudioPlayCompletionListener(this));
			try {
				activity.mediaPlayer
						.setDataSource("/sdcard/mtomato/temp_d.wav");

			} catch (IllegalArgumentException e1) {
				e1.printStackTrace();
			} catch (IllegalStateException e1) {
				e1.printStackTrace();
			} catch (IOException e1) {
				e1.printStackTrace();
			}
			// A file that could not be set or read leaves the player unprepared, and it is not
			// started.
			try {
				activity.mediaPlayer.prepare();
				activity.mediaPlayer.start();
			} catch (IllegalStateException e1) {
				e1.printStackTrace();
			} catch (IOException e1) {
				e1.printStackTrace();
			}
		} else {
			toast.show();
		}

	}

}
