/*
 * setScrolled starts or stops a task that posts itself on the view's handler. Each run moves the
 * content up one pixel, or back to the top once scrollY has reached the scroll range. It then
 * posts itself again after 1000 / mSpeed milliseconds.
 */
package com.ixnetor.xiangyuehui.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ScrollView;

/**
 * 自动向上滚动的ScrollView(滚动播报用)：内容比自身高时每次上移1像素，到底后回到顶部重来。
 */
public class AutoScrollView extends ScrollView {

	private boolean mScrolled;
	/**
	 * The default of 50 gives 1000 / 50 = 20 ms per one-pixel step (integer division).
	 */
	private long mSpeed = 50; // 每秒滚动的像素数

	private final Runnable mScrollTask = new Runnable() {
		@Override
		public void run() {
			if (!mScrolled) {
				return;
			}
			// The range is the child's height minus this view's height; it is 0 with no child.
			// When there is no range the task keeps posting but does not scroll.
			int range = getChildCount() == 0 ? 0 : getChildAt(0).getHeight() - getHeight();
			if (range > 0) {
				if (getScrollY() >= range) {
					scrollTo(0, 0);
				} else {
					scrollBy(0, 1);
				}
			}
			postDelayed(this, 1000 / mSpeed);
		}
	};

	public AutoScrollView(Context context) {
		super(context);
	}

	public AutoScrollView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	/** 开始或停止自动滚动 */
	public void setScrolled(boolean scrolled) {
		mScrolled = scrolled;
		// Removing first means repeated setScrolled(true) calls never run two chains, which would
		// double the speed.
		removeCallbacks(mScrollTask);
		if (scrolled) {
			post(mScrollTask);
		}
	}

	/** 滚动速度：每秒滚动的像素数 */
	public void setSpeed(long speed) {
		// At least 1, so the 1000 / mSpeed delay never divides by zero.
		mSpeed = Math.max(1, speed);
	}

	@Override
	protected void onDetachedFromWindow() {
		// Stops the chain once the view leaves the window.
		removeCallbacks(mScrollTask);
		super.onDetachedFromWindow();
	}
}
