package com.DordaLix;

import android.support.v4.view.ViewPager;

/**
 * Marks the selected guide page's indicator dot as focused and the others as plain.
 */
final class GuidePageChangeListener implements ViewPager.OnPageChangeListener {
	private GuideViewActivity activity;

	GuidePageChangeListener(GuideViewActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onPageSelected(int position) {
		for (int i = 0; i < activity.indicatorViews.length; i++) {
			if (i == position)
				activity.indicatorViews[i].setBackgroundResource(R.drawable.page_indicator_focused);
			else
				activity.indicatorViews[i].setBackgroundResource(R.drawable.page_indicator);
		}
	}
}
