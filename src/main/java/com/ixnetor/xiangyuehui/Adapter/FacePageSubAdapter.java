/*
 * Pages a ViewPager through a caller-supplied list of views that are already built, adding and
 * removing them as the pager asks. Only the View-based add, remove and identity overrides do any
 * work. Every other override just calls PagerAdapter.
 */
package com.ixnetor.xiangyuehui.Adapter;

import android.os.Parcelable;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;

import java.util.List;

/**
 * 子适配器
 */
public class FacePageSubAdapter extends PagerAdapter {
	/**
	 * Each page's view is also its page key, which is why isViewFromObject compares the view and
	 * the object by identity.
	 */
	private List<View> pages;

	public FacePageSubAdapter(List<View> pages) {
		// The list is kept by reference, not copied. destroyItem looks a view up again by
		// position, so the list's order must stay the same while pages are attached.
		this.pages = pages;
	}

	/**
	 * The View-based overloads do the real adding and removing. The ViewGroup overloads defer to
	 * PagerAdapter, which forwards to these View versions.
	 */
	@Override
	public void destroyItem(View container, int position, Object object) {
		((ViewPager) container).removeView(pages.get(position));
	}

	@Override
	public void destroyItem(ViewGroup container, int position, Object object) {
		super.destroyItem(container, position, object);
	}

	@Override
	public void finishUpdate(View container) {
		super.finishUpdate(container);
	}

	@Override
	public void finishUpdate(ViewGroup container) {
		super.finishUpdate(container);
	}

	@Override
	public int getCount() {
		// A null list counts as zero pages.
		return pages != null ? pages.size() : 0;
	}

	@Override
	public int getItemPosition(Object object) {
		// PagerAdapter's default answer is POSITION_UNCHANGED, so notifyDataSetChanged keeps the
		// pages already on screen even if the list changed.
		return super.getItemPosition(object);
	}

	@Override
	public CharSequence getPageTitle(int position) {
		return super.getPageTitle(position);
	}

	@Override
	public float getPageWidth(int position) {
		// The default width is 1f, so each view fills the whole pager.
		return super.getPageWidth(position);
	}

	/**
	 * The view is inserted at child index 0. The same view is returned as the key, so
	 * isViewFromObject can match it.
	 */
	@Override
	public Object instantiateItem(View container, int position) {
		((ViewPager) container).addView(pages.get(position), 0);
		// Both this and destroyItem cast the container to ViewPager, so the adapter only works
		// inside one.
		return pages.get(position);
	}

	@Override
	public Object instantiateItem(ViewGroup container, int position) {
		return super.instantiateItem(container, position);
	}

	@Override
	public boolean isViewFromObject(View view, Object object) {
		return view == object;
	}

	@Override
	public void notifyDataSetChanged() {
		super.notifyDataSetChanged();
	}

	@Override
	public void restoreState(Parcelable state, ClassLoader loader) {
		super.restoreState(state, loader);
	}

	@Override
	public Parcelable saveState() {
		// The default saveState returns null, so nothing about the pages is kept across
		// recreation.
		return super.saveState();
	}

	@Override
	public void setPrimaryItem(View container, int position, Object object) {
		super.setPrimaryItem(container, position, object);
	}

	@Override
	public void setPrimaryItem(ViewGroup container, int position, Object object) {
		super.setPrimaryItem(container, position, object);
	}

	@Override
	public void startUpdate(View container) {
		super.startUpdate(container);
	}

	@Override
	public void startUpdate(ViewGroup container) {
		super.startUpdate(container);
	}

}
