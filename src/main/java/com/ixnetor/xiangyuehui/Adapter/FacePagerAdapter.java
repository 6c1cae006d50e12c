/*
 * Gives the emoji panel's pager exactly one page, an emoji fragment.
 */
package com.ixnetor.xiangyuehui.Adapter;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import com.ixnetor.xiangyuehui.fragment.FacePNGFragment;

/**
 * 表情面板的页: 第 0 页为表情 (FacePNGFragment)
 */
public class FacePagerAdapter extends FragmentPagerAdapter {

	public FacePagerAdapter(FragmentManager fm) {
		super(fm);
	}

	@Override
	public Fragment getItem(int position) {
		// FragmentPagerAdapter calls this only when no fragment is stored under the position, so a
		// new instance per call is expected.
		return new FacePNGFragment();
	}

	@Override
	public int getCount() {
		return 1;
	}
}
