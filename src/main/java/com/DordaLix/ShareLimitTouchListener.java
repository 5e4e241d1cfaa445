package com.DordaLix;

import android.view.MotionEvent;
import android.view.View;

/**
 * Touch listener of the Sina share screen's character counter; never consumes the touch.
 */
final class ShareLimitTouchListener implements View.OnTouchListener {

	private ShareMainActivity activity;

	ShareLimitTouchListener(ShareMainActivity activity) {
		this.activity = activity;
	}

	@Override
	public final boolean onTouch(View view, MotionEvent event) {
		return false;
	}
}
