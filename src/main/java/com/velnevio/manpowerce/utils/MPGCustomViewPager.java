package com.velnevio.manpowerce.utils;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.MotionEvent;

/**
 * ViewPager whose swiping can be switched off, so that the pages change only through
 * setCurrentItem. Paging is enabled until setPagingEnabled(false) is called.
 */
public class MPGCustomViewPager extends ViewPager {

	private boolean pagingEnabled = true;

	public MPGCustomViewPager(Context context) {
		super(context);
	}

	public MPGCustomViewPager(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	/**
	 * @param enabled	-	true lets the user swipe between pages, false ignores swipes
	 */
	public void setPagingEnabled(boolean enabled) {
		this.pagingEnabled = enabled;
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		return pagingEnabled && super.onTouchEvent(event);
	}

	@Override
	public boolean onInterceptTouchEvent(MotionEvent event) {
		return pagingEnabled && super.onInterceptTouchEvent(event);
	}
}
