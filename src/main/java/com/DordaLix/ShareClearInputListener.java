package com.DordaLix;

import android.view.View;

/**
 * Empties the Sina post text box when the character counter is clicked.
 */
final class ShareClearInputListener implements View.OnClickListener {

	private ShareMainActivity activity;

	ShareClearInputListener(ShareMainActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onClick(View view) {
		activity.inputText.setText("");
	}
}
