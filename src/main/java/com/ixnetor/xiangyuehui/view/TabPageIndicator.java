/*
 * setViewPager rebuilds one equal-width tab per adapter page. Each tab's click calls
 * setCurrentItem, and a page-change listener recolours the tabs. It then shows the initial page.
 * Child index and page index are the same, which select() relies on.
 */
package com.ixnetor.xiangyuehui.view;

import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * ViewPager 上方的一排标签(标题取自适配器的 getPageTitle)：点标签翻到该页，翻页时高亮对应标签。
 */
public class TabPageIndicator extends LinearLayout {

	/**
	 * The selected tab is red; all others are grey.
	 */
	private static final int COLOR_SELECTED = 0xffe53935, COLOR_NORMAL = 0xff666666;

	public TabPageIndicator(Context context) {
		super(context);
	}

	public TabPageIndicator(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public void setViewPager(final ViewPager view, int initialPosition) {
		removeAllViews();
		setOrientation(HORIZONTAL);
		PagerAdapter adapter = view.getAdapter();
		// With no adapter there are no tabs, but the listener is still added.
		int count = adapter == null ? 0 : adapter.getCount();
		int pad = (int) (10 * getResources().getDisplayMetrics().density);
		for (int i = 0; i < count; i++) {
			final int position = i;
			TextView tab = new TextView(getContext());
			tab.setText(adapter.getPageTitle(i));
			tab.setGravity(Gravity.CENTER);
			tab.setPadding(0, pad, 0, pad);
			tab.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					view.setCurrentItem(position);
				}
			});
			// Width 0 with weight 1 shares the row equally; 4 tabs on 360 px get 90 px each.
			addView(tab, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1));
		}
		view.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
			@Override
			public void onPageSelected(int position) {
				select(position);
			}
		});
		// ViewPager may not call onPageSelected when the page does not change, so select is called
		// directly as well.
		view.setCurrentItem(initialPosition);
		select(initialPosition);
	}

	/**
	 * A position outside the tab range leaves every tab in the normal colour.
	 */
	private void select(int position) {
		for (int i = 0; i < getChildCount(); i++) {
			((TextView) getChildAt(i)).setTextColor(i == position ? COLOR_SELECTED : COLOR_NORMAL);
		}
	}
}
