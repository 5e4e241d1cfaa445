package android.support.v4.view;

import android.view.Menu;

/**
 * Stand-in for the support library's menu (obfuscated name w), wrapping the platform Menu.
 */
public class w {
	private final Menu menu;

	public w(Menu menu) {
		this.menu = menu;
	}

	public m add(CharSequence title) {
		return new m(menu.add(title));
	}
}
