package com.DordaLix;

import android.view.MotionEvent;
import android.view.View;

/**
 * Touch listener of the Sina share screen's send button; never consumes the touch.
 */
final class ShareSendTouchListener implements View.OnTouchListener {

	private ShareMainActivity activity;

	ShareSendTouchListener(ShareMainActivity activity) {
		this.activity = activity;
	}

	@Override
	public final boolean onTouch(View view, MotionEvent event) {
		return false;
	}
}
