/*
 * Supplies fragments from a caller-given list under three fixed tab titles. getCount comes from
 * TITLES rather than from the list, so the list needs at least three fragments or getItem throws
 * for a missing position; getPageTitle wraps the index with a modulo.
 */
package com.ixnetor.xiangyuehui.Adapter;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import java.util.List;

public class TabAdapter extends FragmentPagerAdapter {
    public static final String[] TITLES = new String[]{"新联系人", "我回复过的", "我关注的"};
    private List<Fragment> fragments;
    public TabAdapter(FragmentManager fm, List<Fragment> fragments) {
        super(fm);
        this.fragments = fragments;
    }

    @Override
    public Fragment getItem(int position) {
        return fragments.get(position);
    }

    @Override
    public int getCount() {
        return TITLES.length;
    }

    @Override
    public CharSequence getPageTitle(int position) {
        return TITLES[position % TITLES.length];
    }

}
