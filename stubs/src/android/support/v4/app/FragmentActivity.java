package android.support.v4.app;

import android.app.Activity;
import android.os.Bundle;
import android.support.v4.view.m;
import android.support.v4.view.w;
import android.view.Menu;
import android.view.MenuItem;

/**
 * Stand-in for the support library's FragmentActivity with its action bar, under the short names the
 * app calls: p() is the action bar, a(m) onOptionsItemSelected, a(w) onCreateOptionsMenu, both wired to
 * the platform menu.
 */
public class FragmentActivity extends Activity {
	private ActionBar actionBar;

	/** The action bar; usable before super.onCreate, applied once the content view is set. */
	public ActionBar p() {
		if (actionBar == null) {
			actionBar = new ActionBar(this);
		}
		return actionBar;
	}

	/** onOptionsItemSelected: nothing handled here. */
	public boolean a(m item) {
		return false;
	}

	/** onCreateOptionsMenu: show the menu. */
	public boolean a(w menu) {
		return true;
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		return a(new w(menu));
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		return a(new m(item)) || super.onOptionsItemSelected(item);
	}

	@Override
	protected void onPostCreate(Bundle savedInstanceState) {
		super.onPostCreate(savedInstanceState);
		if (actionBar != null && actionBar.homeAsUp && getActionBar() != null) {
			getActionBar().setDisplayHomeAsUpEnabled(true);
		}
	}

	/** The action bar object p() returns: a() = home as up, a(title) = title. */
	public static final class ActionBar {
		private final Activity activity;
		boolean homeAsUp;

		ActionBar(Activity activity) {
			this.activity = activity;
		}

		public void a() {
			homeAsUp = true;
		}

		public void a(CharSequence title) {
			activity.setTitle(title);
		}
	}
}
