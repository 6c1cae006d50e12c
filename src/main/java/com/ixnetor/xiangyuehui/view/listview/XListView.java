/*
 * A ListView that opens a code-built header row when the user drags down from the top, and a
 * footer row that loads more. Moves at the top of the list resize the header's inner layout with
 * damping. On release, a header at or past the trigger height calls onRefresh and stays open at
 * that height until stopRefresh closes it. The footer, visible only after setPullLoadEnable(true),
 * calls onLoadMore when tapped or when an upward pull ends with the last row in view. mRefreshing
 * and mLoading keep the two requests from overlapping until the caller's stop methods clear them.
 */
package com.ixnetor.xiangyuehui.view.listview;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.ixnetor.xiangyuehui.callback.ListRefreshListener;

/**
 * 下拉刷新、上拉加载更多的ListView。
 * 头部(位置0)和底部都在代码里建好，不可点选；下拉过头部高度松手调 onRefresh，
 * 滑到底部再上拉(或点底部)调 onLoadMore。调用者在数据回来后调 stopRefresh/stopLoadMore。
 */
public class XListView extends ListView {

	/**
	 * Drag distance is divided by this, so a 90 px finger move grows the header by (int)(90 / 1.8)
	 * = 50 px.
	 */
	private static final float OFFSET_RADIO = 1.8f; // 下拉阻尼
	private ListRefreshListener mListener;
	private LinearLayout mHeaderContent;
	private TextView mHeaderHint, mHeaderTime, mFooter;
	/**
	 * mTriggerHeight is 60dp, for example 120 px at density 2; mTouchSlop is the least upward
	 * travel from down to up that counts as a pull to load.
	 */
	private int mTriggerHeight, mTouchSlop;
	/**
	 * mLastY is -1 between gestures, so the first move of a gesture can tell that no down was
	 * seen; mDownY is the gesture's start, compared with the finger's position on release.
	 */
	private float mLastY = -1, mDownY;
	/**
	 * mPulling records that this gesture resized the header, so release knows it must settle the
	 * header rather than check for a load.
	 */
	private boolean mPullLoad, mRefreshing, mLoading, mPulling;

	public XListView(Context context) {
		super(context);
		init(context);
	}

	public XListView(Context context, AttributeSet attrs) {
		super(context, attrs);
		init(context);
	}

	public XListView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		init(context);
	}

	private void init(Context context) {
		float dp = context.getResources().getDisplayMetrics().density;
		mTriggerHeight = (int) (60 * dp);
		mTouchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
		// 外层按内容包裹，内层高度决定头部露出多少(ListView 对高度0的项不限高)
		LinearLayout header = new LinearLayout(context);
		mHeaderContent = new LinearLayout(context);
		mHeaderContent.setOrientation(LinearLayout.VERTICAL);
		mHeaderContent.setGravity(Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL);
		mHeaderHint = new TextView(context);
		mHeaderTime = new TextView(context);
		mHeaderTime.setTextSize(12);
		mHeaderTime.setVisibility(View.GONE);
		mHeaderContent.addView(mHeaderHint);
		mHeaderContent.addView(mHeaderTime);
		mHeaderContent.setPadding(0, 0, 0, (int) (10 * dp));
		// The header starts at height 0, so nothing shows; getHeaderHeight and setHeaderHeight
		// read and write this same params height.
		header.addView(mHeaderContent, new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, 0));
		// Added as not selectable, so it is position 0 and getFirstVisiblePosition() == 0 means
		// the header row is on screen.
		addHeaderView(header, null, false);

		LinearLayout footer = new LinearLayout(context);
		mFooter = new TextView(context);
		mFooter.setGravity(Gravity.CENTER);
		mFooter.setPadding(0, (int) (12 * dp), 0, (int) (12 * dp));
		mFooter.setVisibility(View.GONE);
		mFooter.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				startLoadMore();
			}
		});
		footer.addView(mFooter, new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
		addFooterView(footer, null, false);
		// mRefreshing is still false here, so this also sets the pull prompt.
		setHeaderHeight(0);
		stopLoadMore();
	}

	public void setXListViewListener(ListRefreshListener l) {
		mListener = l;
	}

	/** 是否允许上拉加载更多(显示或隐藏底部) */
	public void setPullLoadEnable(boolean enable) {
		mPullLoad = enable;
		mFooter.setVisibility(enable ? View.VISIBLE : View.GONE);
	}

	/** 头部显示的上次刷新时间，空串不显示 */
	public void setRefreshTime(String time) {
		// A null or empty time still builds the text, but the next line hides the row.
		mHeaderTime.setText("上次更新：" + time);
		mHeaderTime.setVisibility(time == null || time.length() == 0 ? View.GONE : View.VISIBLE);
	}

	public void stopRefresh() {
		// mRefreshing is cleared first so that setHeaderHeight can put the pull prompt back.
		mRefreshing = false;
		setHeaderHeight(0);
	}

	public void stopLoadMore() {
		mLoading = false;
		// The footer's visibility is left as setPullLoadEnable set it; only the flag and the label
		// are reset.
		mFooter.setText("查看更多");
	}

	private int getHeaderHeight() {
		// This is the requested height, not the measured one, so it returns the last value set
		// even before layout has run.
		return mHeaderContent.getLayoutParams().height;
	}

	private void setHeaderHeight(int height) {
		// Dragging back up past closed gives negative heights, which are clamped to 0.
		// requestLayout makes the list measure the row again.
		mHeaderContent.getLayoutParams().height = Math.max(0, height);
		mHeaderContent.requestLayout();
		if (!mRefreshing) {
			// While a refresh runs, the refreshing hint is kept. Otherwise, with a trigger of 120,
			// a height of 130 shows the release prompt and 119 shows the pull prompt.
			mHeaderHint.setText(height >= mTriggerHeight ? "松开刷新数据" : "下拉刷新");
		}
	}

	private void startLoadMore() {
		// Taps and pulls both come through here, so at most one load runs at a time, and none runs
		// during a refresh.
		if (!mPullLoad || mLoading || mRefreshing) {
			return;
		}
		mLoading = true;
		mFooter.setText("正在加载...");
		if (mListener != null) {
			mListener.onLoadMore();
		}
	}

	@Override
	public boolean onTouchEvent(MotionEvent ev) {
		switch (ev.getActionMasked()) {
		case MotionEvent.ACTION_DOWN:
			// Raw screen Y is used because the header's growth moves the list's own coordinates.
			mLastY = mDownY = ev.getRawY();
			break;
		case MotionEvent.ACTION_MOVE:
			// A move with no down seen by this view starts the gesture here, so its dy is 0.
			if (mLastY == -1) {
				mLastY = mDownY = ev.getRawY();
			}
			float dy = ev.getRawY() - mLastY;
			mLastY = ev.getRawY();
			// The header takes the move only when it is already open, so that dragging up shrinks
			// it, or when the finger moves down with the top row visible.
			if (!mRefreshing && getFirstVisiblePosition() == 0
					&& (getHeaderHeight() > 0 || dy > 0)) {
				mPulling = true;
				setHeaderHeight(getHeaderHeight() + (int) (dy / OFFSET_RADIO));
				setSelection(0);
				// Consuming the move keeps the ListView from also scrolling by the same distance.
				return true;
			}
			break;
		case MotionEvent.ACTION_UP:
		case MotionEvent.ACTION_CANCEL:
			mLastY = -1;
			if (mPulling) {
				mPulling = false;
				// With a trigger of 120, releasing at 130 starts a refresh and snaps the header to
				// 120, while releasing at 100 closes it to 0.
				if (getHeaderHeight() >= mTriggerHeight) {
					// The flag is set before setHeaderHeight, so the refreshing hint is not
					// replaced by the pull prompt.
					mRefreshing = true;
					mHeaderHint.setText("正在刷新...");
					setHeaderHeight(mTriggerHeight);
					if (mListener != null) {
						mListener.onRefresh();
					}
				} else {
					setHeaderHeight(0);
				}
				ev.setAction(MotionEvent.ACTION_CANCEL); // 下拉手势不算点击
			} else if (mDownY - ev.getRawY() > mTouchSlop
					&& getLastVisiblePosition() >= getCount() - getFooterViewsCount()) {
				// Reached only when no pull was active: the finger rose more than the slop, and
				// the last visible position reaches the footer; for example, a count of 22 with
				// one footer needs position 21 or higher.
				startLoadMore(); // 到底后继续上拉
			}
			break;
		}
		// Every event, including a release rewritten to a cancel, still reaches ListView so its
		// own scrolling keeps working.
		return super.onTouchEvent(ev);
	}
}
