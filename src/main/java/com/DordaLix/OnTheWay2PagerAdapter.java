/*
 * Pager adapter over a fixed list of page views for a MyViewPager. Each page's key object is the
 * view itself: instantiateItem adds the view to the container and returns it, and b removes the
 * view at that position.
 */
package com.DordaLix;

import android.view.View;

import com.DordaLix.Override.MyViewPager;

import java.util.List;

public final class OnTheWay2PagerAdapter extends android.support.v4.view.PagerAdapter {

	private List pages;
	private OnTheWay2Activity activity;
	public OnTheWay2PagerAdapter(OnTheWay2Activity activity,List pages)
	{
		this.activity=activity;
		this.pages=pages;
	}
	// 页面数量
@Override  
 public final int getCount()
{  
     return pages.size();
} 
	// 判断视图是否对应页面对象
@Override  
 public final boolean isViewFromObject(View view, Object object) {  
     // Identity comparison is enough because instantiateItem returns the page view itself as its
     // key.
     return view == object; 
}
	// 移除页面
@Override  
 public final void b(View container, int position)
{  
     ((MyViewPager) container).removeView((View) pages.get(position));  
}
	// 添加页面
@Override  
 public final Object instantiateItem(View container, int position) {  
     ((MyViewPager) container).addView((View) pages.get(position), 0);  
     return pages.get(position);  
}
}
