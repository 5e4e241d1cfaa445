package android.support.v4.view;

import android.view.View;

/**
 * Stand-in for the support library's PagerAdapter: supplies the pages of a ViewPager. b(View, int) is
 * destroyItem.
 */
public abstract class PagerAdapter {

	public abstract int getCount();

	/** Pages keep their positions (POSITION_UNCHANGED). */
	public int getItemPosition(Object object) {
		return -1;
	}

	public abstract Object instantiateItem(View container, int position);

	public abstract boolean isViewFromObject(View view, Object object);

	public abstract void b(View container, int position);
}
