package com.DordaLix;

import android.content.Intent;

/**
 * A main-menu item that opens one screen.
 */
final class OpenScreenMenuListener extends android.support.v4.view.u {
	private final OnTheWay2Activity activity;
	private final Class screen;

	OpenScreenMenuListener(OnTheWay2Activity activity, Class screen) {
		this.activity = activity;
		this.screen = screen;
	}

	@Override
	public final boolean a(android.support.v4.view.m item) {
		activity.startActivity(new Intent(activity, screen));
		return true;
	}
}
