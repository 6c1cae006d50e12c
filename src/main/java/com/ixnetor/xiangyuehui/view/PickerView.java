/*
 * mPos is the central state: the index of the centred item, fractional while dragging or
 * animating. Drags change mPos directly. On release, a target is worked out from the fling speed,
 * and settle() animates mPos to that target before reporting the item through onSelect. onDraw
 * places each item by its distance from mPos and uses the same distance to shrink and fade it.
 * stop() cancels an animation in a way that tells settle's end listener not to report.
 */
package com.ixnetor.xiangyuehui.view;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.VelocityTracker;
import android.view.View;
import android.view.animation.DecelerateInterpolator;

import java.util.ArrayList;
import java.util.List;

/**
 * 滚动选择器：竖排显示各项，中间一项为选中项。拖动或甩动后停到最近的一项，
 * 停下时回调 onSelect(该项文字)；setData/setSelected 不回调。
 */
public class PickerView extends View {

	/** 选择回调，与 view.OnSelectListener 是同一个接口 */
	public interface onSelectListener extends OnSelectListener {
	}

	/**
	 * Sets the default height to 5 rows and also how far out items stay visible.
	 */
	private static final int VISIBLE_ITEMS = 5;
	private List<String> mDataList = new ArrayList<String>();
	private float mPos; // 居中的项序号，拖动时带小数
	private OnSelectListener mListener;
	private final Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
	/**
	 * Set to 20 dp and 12 dp: the centred item's text size and the smallest text size.
	 */
	private final float mMaxTextSize, mMinTextSize;
	private final int mItemHeight;
	private float mLastY;
	private VelocityTracker mTracker;
	private ValueAnimator mAnimator;

	public PickerView(Context context) {
		this(context, null);
	}

	public PickerView(Context context, AttributeSet attrs) {
		super(context, attrs);
		float dp = getResources().getDisplayMetrics().density;
		mMaxTextSize = 20 * dp;
		mMinTextSize = 12 * dp;
		mItemHeight = (int) (36 * dp);
		mPaint.setTextAlign(Paint.Align.CENTER);
		mPaint.setColor(0xff333333);
	}

	/** 设置数据，默认选中中间一项 */
	public void setData(List<String> datas) {
		stop();
		// The caller's list is kept, not copied, so later changes to it show on the next draw.
		mDataList = datas;
		// Integer division: a size of 5 gives 2, a size of 4 also gives 2, and an empty list gives
		// 0.
		mPos = datas.size() / 2;
		invalidate();
	}

	/** 选中第 selected 项 */
	public void setSelected(int selected) {
		stop();
		// clamp keeps the index within the list; on an empty list it gives 0.
		mPos = clamp(selected);
		invalidate();
	}

	/** 选中文字为 text 的项，没有这一项则不变 */
	public void setSelected(String text) {
		int i = mDataList.indexOf(text);
		if (i >= 0) {
			setSelected(i);
		}
	}

	public void setOnSelectListener(OnSelectListener listener) {
		mListener = listener;
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		// Prefers 5 rows of 36 dp, which is 180 dp tall; resolveSize lets the parent's spec limit
		// that.
		setMeasuredDimension(getDefaultSize(getSuggestedMinimumWidth(), widthMeasureSpec),
				resolveSize(mItemHeight * VISIBLE_ITEMS, heightMeasureSpec));
	}

	@Override
	protected void onDraw(Canvas canvas) {
		// half = 3.5, so an item 3.5 or more rows away has scale ≤ 0 and is skipped. An item 2
		// rows away gets scale ≈ 0.43, an alpha of about 60 + 195 × 0.43 ≈ 143, and a size about
		// 43% of the way from min to max.
		float half = VISIBLE_ITEMS / 2f + 1;
		for (int i = 0; i < mDataList.size(); i++) {
			float scale = 1 - Math.abs(i - mPos) / half; // 离中间越远越小越淡
			if (scale <= 0) {
				continue;
			}
			mPaint.setTextSize(mMinTextSize + (mMaxTextSize - mMinTextSize) * scale);
			mPaint.setAlpha((int) (60 + 195 * scale));
			Paint.FontMetrics fm = mPaint.getFontMetrics();
			// ascent is negative, so subtracting (ascent + descent) / 2 centres the glyphs on the
			// row's middle line.
			float y = getHeight() / 2f + (i - mPos) * mItemHeight - (fm.ascent + fm.descent) / 2;
			canvas.drawText(mDataList.get(i), getWidth() / 2f, y, mPaint);
		}
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		// With no data, the view takes no part in the gesture.
		if (mDataList.isEmpty()) {
			return false;
		}
		if (mTracker == null) {
			mTracker = VelocityTracker.obtain();
		}
		mTracker.addMovement(event);
		switch (event.getActionMasked()) {
		case MotionEvent.ACTION_DOWN:
			// A new touch cancels any running settle, so the finger picks up the list where it is.
			stop();
			mLastY = event.getY();
			if (getParent() != null) {
				// Stops parent scroll views from taking over the vertical drag.
				getParent().requestDisallowInterceptTouchEvent(true);
			}
			break;
		case MotionEvent.ACTION_MOVE:
			// Moving the finger up makes mPos bigger; a move of one row height equals one item.
			mPos = clamp(mPos + (mLastY - event.getY()) / mItemHeight);
			mLastY = event.getY();
			invalidate();
			break;
		case MotionEvent.ACTION_UP:
		case MotionEvent.ACTION_CANCEL:
			// Velocity in px per second. Example: with rows 108 px tall, a -1800 px/s upward fling
			// gives mPos + 1800 × 0.2 / 108 ≈ mPos + 3.33, which is clamped and rounded to the
			// target.
			mTracker.computeCurrentVelocity(1000);
			// 甩动：按松手速度再走约0.2秒的距离，停到最近的一项
			int target = Math.round(clamp(mPos - mTracker.getYVelocity() * 0.2f / mItemHeight));
			// The tracker is recycled at the end of every gesture and obtained again on the next
			// touch.
			mTracker.recycle();
			mTracker = null;
			settle(target);
			break;
		}
		return true;
	}

	private float clamp(float pos) {
		// max is applied last, so an empty list clamps to 0, not −1.
		return Math.max(0, Math.min(pos, mDataList.size() - 1));
	}

	private void settle(final int target) {
		mAnimator = ValueAnimator.ofFloat(mPos, target);
		// 150 ms plus 40 ms per item travelled, at most 600 ms. For example, 2 items take 230 ms,
		// and 12 or more take 600 ms.
		mAnimator.setDuration((long) Math.min(600, 150 + 40 * Math.abs(target - mPos)));
		mAnimator.setInterpolator(new DecelerateInterpolator());
		mAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
			@Override
			public void onAnimationUpdate(ValueAnimator animation) {
				mPos = (Float) animation.getAnimatedValue();
				invalidate();
			}
		});
		mAnimator.addListener(new AnimatorListenerAdapter() {
			@Override
			public void onAnimationEnd(Animator animation) {
				// stop() clears mAnimator before cancelling, and a newer settle replaces it. In
				// either case the ending animation is no longer the current one and reports
				// nothing.
				if (mAnimator != animation) {
					return; // 被新的触摸或 setData/setSelected 打断
				}
				mAnimator = null;
				// Snaps to the exact integer, so the reported item and mPos match.
				mPos = target;
				if (mListener != null) {
					mListener.onSelect(mDataList.get(target));
				}
			}
		});
		mAnimator.start();
	}

	private void stop() {
		if (mAnimator != null) {
			ValueAnimator animator = mAnimator;
			// Cleared before cancel(), because cancel runs onAnimationEnd at once and that check
			// must already see a different animator.
			mAnimator = null;
			animator.cancel();
		}
	}
}
