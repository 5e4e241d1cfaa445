package com.DordaLix.prefs;

import android.os.Handler;

/**
 * Holds the selector screen's handler, to which LetterView posts the touched index letter.
 */
public final class SelectorHandlerHolder {
	private static Handler handler;

	public static Handler getHandler() {
		return handler;
	}

	public static void setHandler(Handler h) {
		handler = h;
	}
}
