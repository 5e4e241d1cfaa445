/*
 * Routes index-letter messages to a ContactStatusActivity on the looper of the thread that created
 * the handler: 0 scrolls to a letter, 1 shows the letter and 2 hides it.
 */
package com.DordaLix.handler;

import android.os.Handler;
import android.os.Message;

import com.DordaLix.ContactStatusActivity;

public final class ContactStatusLetterHandler extends Handler {
	private ContactStatusActivity activity;

	public ContactStatusLetterHandler(ContactStatusActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void handleMessage(Message msg) {
		switch (msg.what) {
		case 0:
			// For what 0 the sender must put the letter in the message bundle under the key
			// "letter".
			String letter = msg.getData().getString("letter");
			activity.scrollToContact(letter);
			break;
		case 1:
			activity.setLetterVisible(true);
			break;
		case 2:
			activity.setLetterVisible(false);
			break;
		}
	}
}
