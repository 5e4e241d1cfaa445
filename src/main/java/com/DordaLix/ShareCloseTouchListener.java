package com.DordaLix;

import android.view.MotionEvent;
import android.view.View;

/**
 * Touch listener of the Sina share screen's close button; never consumes the touch.
 */
final class ShareCloseTouchListener implements View.OnTouchListener {

	private ShareMainActivity activity;

	ShareCloseTouchListener(ShareMainActivity activity) {
		this.activity = activity;
	}

	@Override
	public final boolean onTouch(View view, MotionEvent event) {
		return false;
	}
}
