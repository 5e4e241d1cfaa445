/*
 * Feeds a ViewPager from the activity's pageViews list. The page count is the list size, each
 * page's key object is its own view, and views are added to or removed from the pager container by
 * position.
 */
package com.DordaLix;

import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;

final class GuidePagerAdapter extends PagerAdapter {
	
	private GuideViewActivity activity;
	
	GuidePagerAdapter(GuideViewActivity activity) {
		super();
		this.activity = activity;
	}

	@Override
	public final int getCount() {
		return activity.pageViews.size();
	}

	@Override
	public final int getItemPosition(Object object) {
		// Keeps the PagerAdapter default, which reports existing pages as unchanged.
		return super.getItemPosition(object);
	}

	/**
	 * 功能: 创建某个位置的PageView，并添加到容器中<br>
	 * 
	 * @param container
	 *            包含每个页面内容的容器
	 * @param position
	 *            该页面在页面列表中的索引值
	 */
	@Override
	public final Object instantiateItem(View container, int position) {
		((ViewPager) container).addView((View) activity.pageViews.get(position));
		// Returning the view itself as the key lets isViewFromObject match pages by identity.
		return activity.pageViews.get(position);
	}

	@Override
	public final boolean isViewFromObject(View view, Object object) {
		return view == object; // 判断这个由instantiateItem函数创建的对象是否为view
	}

	/**
	 * 功能: 销毁某个位置的PageView<br>
	 * 
	 * @param container
	 *            包含每个页面内容的容器
	 * @param position
	 *            该页面在页面列表中的索引值
	 */
	@Override
	public final void b(View container, int position) {
		((ViewPager) container).removeView((View) activity.pageViews.get(position));
	}
}
