package android.support.v4.view;

import android.view.MenuItem;

/**
 * Stand-in for the support library's menu item (obfuscated name m), wrapping the platform MenuItem:
 * a(u) sets the click listener.
 */
public class m {
	private final MenuItem item;

	public m(MenuItem item) {
		this.item = item;
	}

	public int getItemId() {
		return item.getItemId();
	}

	public m setIcon(int iconRes) {
		item.setIcon(iconRes);
		return this;
	}

	public m a(final u listener) {
		item.setOnMenuItemClickListener(new MenuItem.OnMenuItemClickListener() {
			@Override
			public boolean onMenuItemClick(MenuItem menuItem) {
				return listener.a(m.this);
			}
		});
		return this;
	}

	public void setShowAsAction(int actionEnum) {
		item.setShowAsAction(actionEnum);
	}
}
