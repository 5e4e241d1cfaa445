package com.DordaLix.prefs;

import android.os.Handler;

/**
 * Holds the contact status screen's handler, to which LetterViewContactStatus posts the touched
 * index letter.
 */
public final class ContactStatusHandlerHolder {
	private static Handler handler;

	public static Handler getHandler() {
		return handler;
	}

	public static void setHandler(Handler h) {
		handler = h;
	}
}
