package com.DordaLix;

import android.view.MotionEvent;
import android.view.View;

/**
 * Gives the sign-in WebView focus when touched, so its form fields take keyboard input.
 */
final class WebViewFocusTouchListener implements View.OnTouchListener {

	private WebViewActivity activity;

	WebViewFocusTouchListener(WebViewActivity activity) {
		this.activity = activity;
	}

	@Override
	public final boolean onTouch(View v, MotionEvent event) {
		switch (event.getAction()) {
		case MotionEvent.ACTION_DOWN:
		case MotionEvent.ACTION_UP:
			if (!v.hasFocus()) {
				v.requestFocus();
			}
			break;
		}
		return false;
	}
}
