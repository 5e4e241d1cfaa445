package android.support.v4.app;

import android.app.Activity;
import android.os.Bundle;

/**
 * Stand-in for the support library's FragmentActivity with its action bar: getSupportActionBar()
 * can be called before super.onCreate; the menu is the platform's own.
 */
public class FragmentActivity extends Activity {
	private ActionBar actionBar;

	/** The action bar; usable before super.onCreate, applied once the content view is set. */
	public ActionBar getSupportActionBar() {
		if (actionBar == null) {
			actionBar = new ActionBar(this);
		}
		return actionBar;
	}

	@Override
	protected void onPostCreate(Bundle savedInstanceState) {
		super.onPostCreate(savedInstanceState);
		if (actionBar != null && actionBar.homeAsUp && getActionBar() != null) {
			getActionBar().setDisplayHomeAsUpEnabled(true);
		}
	}

	/** The action bar object getSupportActionBar() returns. */
	public static final class ActionBar {
		private final Activity activity;
		boolean homeAsUp;

		ActionBar(Activity activity) {
			this.activity = activity;
		}

		public void setDisplayHomeAsUpEnabled(boolean showHomeAsUp) {
			homeAsUp = showHomeAsUp;
		}

		public void setTitle(CharSequence title) {
			activity.setTitle(title);
		}
	}
}
