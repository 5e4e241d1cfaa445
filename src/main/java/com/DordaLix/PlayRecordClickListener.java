/*
 * Starts playback of the saved recording. It swaps the record button for the stop button and runs
 * the round progress bar for the stored recording length. It then asks the activity to play the
 * file named after the stored phone number.
 */
package com.DordaLix;

import android.view.View;
import android.widget.ImageView;

import com.DordaLix.Progress.RoundProgressBar;
import com.DordaLix.prefs.PrefUtil;

final class PlayRecordClickListener implements View.OnClickListener {

	PlayRecordClickListener(AudioSelfRecordActivity activity,
			ImageView recordButton, ImageView stopButton,
			RoundProgressBar progressBar) {
		this.activity = activity;
		this.recordButton = recordButton;
		this.stopButton = stopButton;
		this.progressBar = progressBar;
	}

	@Override
	public final void onClick(View view) {
		recordButton.setVisibility(View.GONE);
		stopButton.setVisibility(View.VISIBLE);
		progressBar.setVisibility(View.VISIBLE);
		// This millisecond length is the value RecordSaveThread stores after the last recording of
		// at least one second.
		progressBar.startProgress(PrefUtil.getInt(activity, "record_duration_ms"));

		String number = PrefUtil.getString(activity, "phone_number", "");
		// Same path and file name that RecordSaveThread renames the temporary recording to.
		activity.playFile("/sdcard/mtomato/", number + ".wav");
	}

	private AudioSelfRecordActivity activity;
	private final ImageView stopButton;
	private final ImageView recordButton;
	private final RoundProgressBar progressBar;
}
