/*
 * Routes index-letter messages to a SelectorActivity with the same what codes as
 * ContactStatusLetterHandler, so one sender's message numbers drive either screen.
 */
package com.DordaLix.handler;

import android.os.Handler;
import android.os.Message;

import com.DordaLix.SelectorActivity;

public final class SelectorLetterHandler extends Handler {
	private SelectorActivity selector;

	public SelectorLetterHandler(SelectorActivity selector) {
		this.selector = selector;
	}

	@Override
	public final void handleMessage(Message msg) {
		// Any what value other than 0, 1 or 2 is ignored.
		switch (msg.what) {
		case 0:
			String letter = msg.getData().getString("letter");
			selector.scrollToContact(letter);
			break;
		case 1:
			selector.setLetterVisible(true);
			break;
		case 2:
			selector.setLetterVisible(false);
			break;
		}
	}
}
