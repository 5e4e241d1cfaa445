package android.support.v4.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;

/**
 * Stand-in for the support library's ViewPager (no swiping): a(adapter) = setAdapter adds every page
 * and shows the current one, a(listener) = setOnPageChangeListener, setCurrentItem shows another page.
 */
public class ViewPager extends ViewGroup {

	/** Told when another page becomes the current one. */
	public interface OnPageChangeListener {
		void onPageSelected(int position);
	}

	private PagerAdapter adapter;
	private OnPageChangeListener listener;
	private Object[] pages = new Object[0];
	private int currentItem;

	public ViewPager(Context context) {
		super(context);
	}

	public ViewPager(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public void a(PagerAdapter adapter) {
		removeAllViews();
		this.adapter = adapter;
		currentItem = 0;
		pages = new Object[adapter == null ? 0 : adapter.getCount()];
		for (int i = 0; i < pages.length; i++) {
			// Every page is created at once here and none is ever destroyed (b is never called),
			// unlike the support library's ViewPager, which keeps only the current page and those
			// within its offscreen limit (one each side by default).
			pages[i] = adapter.instantiateItem(this, i);
		}
		showCurrent();
	}

	public void a(OnPageChangeListener listener) {
		this.listener = listener;
	}

	public void setCurrentItem(int item) {
		if (pages.length == 0) {
			return;
		}
		item = Math.max(0, Math.min(item, pages.length - 1));
		if (item == currentItem) {
			return;
		}
		currentItem = item;
		showCurrent();
		if (listener != null) {
			listener.onPageSelected(item);
		}
	}

	public int getCurrentItem() {
		return currentItem;
	}

	// Every page stays attached; only the current one is visible.
	private void showCurrent() {
		for (int i = 0; i < getChildCount(); i++) {
			View child = getChildAt(i);
			boolean current = currentItem < pages.length && adapter.isViewFromObject(child, pages[currentItem]);
			child.setVisibility(current ? View.VISIBLE : View.GONE);
		}
		requestLayout();
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		setMeasuredDimension(getDefaultSize(0, widthMeasureSpec), getDefaultSize(0, heightMeasureSpec));
		int width = getMeasuredWidth() - getPaddingLeft() - getPaddingRight();
		int height = getMeasuredHeight() - getPaddingTop() - getPaddingBottom();
		for (int i = 0; i < getChildCount(); i++) {
			View child = getChildAt(i);
			if (child.getVisibility() != View.GONE) {
				child.measure(MeasureSpec.makeMeasureSpec(width, MeasureSpec.EXACTLY),
						MeasureSpec.makeMeasureSpec(height, MeasureSpec.EXACTLY));
			}
		}
	}

	@Override
	protected void onLayout(boolean changed, int l, int t, int r, int b) {
		for (int i = 0; i < getChildCount(); i++) {
			View child = getChildAt(i);
			if (child.getVisibility() != View.GONE) {
				child.layout(getPaddingLeft(), getPaddingTop(), r - l - getPaddingRight(), b - t - getPaddingBottom());
			}
		}
	}
}
