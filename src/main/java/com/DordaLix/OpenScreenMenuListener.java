/*
 * Menu click handler that starts the activity for the screen class it was built with, from the
 * main activity's context.
 */
package com.DordaLix;

import android.content.Intent;
import android.view.MenuItem;

/**
 * A main-menu item that opens one screen.
 */
final class OpenScreenMenuListener implements MenuItem.OnMenuItemClickListener {
	private final OnTheWay2Activity activity;
	private final Class screen;

	OpenScreenMenuListener(OnTheWay2Activity activity, Class screen) {
		this.activity = activity;
		this.screen = screen;
	}

	@Override
	public final boolean onMenuItemClick(MenuItem item) {
		activity.startActivity(new Intent(activity, screen));
		// Returning true marks the click as handled.
		return true;
	}
}
