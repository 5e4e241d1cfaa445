/*
 * Keeps the share screen's character limit current by calling updateTextLimit from all three
 * TextWatcher callbacks, so a single edit triggers it three times.
 */
package com.DordaLix;

import android.text.Editable;
import android.text.TextWatcher;

/**
 * Recounts the remaining characters of the Sina post on every text change.
 */
final class ShareInputWatcher implements TextWatcher {

	private ShareMainActivity activity;

	ShareInputWatcher(ShareMainActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void afterTextChanged(Editable editable) {
		activity.updateTextLimit();
	}

	@Override
	public final void beforeTextChanged(CharSequence s, int start, int count, int after) {
		activity.updateTextLimit();
	}

	@Override
	public final void onTextChanged(CharSequence s, int start, int before, int count) {
		activity.updateTextLimit();
	}
}
