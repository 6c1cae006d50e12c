/*
 * Adds lock and unlock calls on top of BangViewPager's scrollable flag. An
 * IllegalArgumentException thrown while ViewPager checks for intercepting is treated as not
 * intercepting.
 */
package com.ixnetor.xiangyuehui.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;

/**
 * 看大图用的ViewPager：可锁住不让滑动翻页；多指缩放时 ViewPager 拦截触摸会抛
 * IllegalArgumentException(pointerIndex out of range)，这里吞掉当作不拦截。
 */
public class HackyViewPager extends BangViewPager {

	public HackyViewPager(Context context) {
		super(context);
	}

	public HackyViewPager(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	@Override
	public boolean onInterceptTouchEvent(MotionEvent ev) {
		try {
			return super.onInterceptTouchEvent(ev);
		} catch (IllegalArgumentException e) {
			// Returning false leaves the gesture with the child view.
			return false;
		}
	}

	/**
	 * Locked is simply the opposite of scrollable.
	 */
	public boolean isLocked() {
		return !scrollable;
	}

	public void setLocked(boolean isLocked) {
		setScrollable(!isLocked);
	}
}
