/*
 * When scrollable is false, both touch hooks return false without calling ViewPager. Swipes then
 * neither take touches from children nor turn pages, while setCurrentItem still works.
 */
package com.ixnetor.xiangyuehui.view;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.MotionEvent;

/**
 * 可以关掉手指滑动翻页的ViewPager(setScrollable(false) 后只能用 setCurrentItem 翻页)。
 */
public class BangViewPager extends ViewPager {

	/**
	 * Protected so that HackyViewPager can read it for isLocked.
	 */
	protected boolean scrollable = true;

	public BangViewPager(Context context) {
		super(context);
	}

	public BangViewPager(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public void setScrollable(boolean scrollable) {
		this.scrollable = scrollable;
	}

	@Override
	public boolean onInterceptTouchEvent(MotionEvent ev) {
		// Thanks to the short-circuit, ViewPager's own handling is not called at all while
		// scrolling is off.
		return scrollable && super.onInterceptTouchEvent(ev);
	}

	@Override
	public boolean onTouchEvent(MotionEvent ev) {
		return scrollable && super.onTouchEvent(ev);
	}
}
