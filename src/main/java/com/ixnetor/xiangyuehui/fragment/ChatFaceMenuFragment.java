/*
 * Shows a face (emoji) menu: onCreateView inflates the layout, puts a FacePagerAdapter into a
 * pager with swiping turned off, and wires one image button that jumps the pager to page 0. Page
 * selection and button clicks both end in refreshPagerButtons, so the button colour follows the
 * current page however it changes.
 */
package com.ixnetor.xiangyuehui.fragment;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager.OnPageChangeListener;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.ImageButton;

import com.ixnetor.tongchengyuai.R;
import com.ixnetor.xiangyuehui.Adapter.FacePagerAdapter;
import com.ixnetor.xiangyuehui.activity.MessageActivity;
import com.ixnetor.xiangyuehui.view.BangViewPager;

public class ChatFaceMenuFragment extends Fragment implements OnPageChangeListener,OnClickListener {

	private ImageButton pngImage;
	BangViewPager pager;

	MessageActivity activity;

	/**
	 * The colour comes from the current page: page 0 gets the unfocused colour and any other page
	 * gets the selected colour. Both pager and pngImage must already be set by onCreateView.
	 */
	private void refreshPagerButtons() {
		if (pager.getCurrentItem() == 0) {
			pngImage.setBackgroundColor(getResources().getColor(R.color.unfocused));
		}else {
			pngImage.setBackgroundColor(getResources().getColor(R.color.selected));
		}
	}
	
	@Override
	public void onPageScrollStateChanged(int state) {
	}

	@Override
	public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
	}

	@Override
	public void onPageSelected(int position) {
		refreshPagerButtons();
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.png_image:
			pager.setCurrentItem(0);
			break;
		}
		// Runs after the switch, so the colour is refreshed even if setCurrentItem did not fire
		// onPageSelected.
		refreshPagerButtons();
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.fragment_face, null, false);
		pager = (BangViewPager) view.findViewById(R.id.facePager);
		FacePagerAdapter adapter = new FacePagerAdapter(getFragmentManager());
		pager.setAdapter(adapter);
		pager.setOnPageChangeListener(this);
		pngImage = (ImageButton)view.findViewById(R.id.png_image);
		pngImage.setOnClickListener(this);
		activity = (MessageActivity)getActivity();
		// Sets the starting colour before any page event arrives, so it must come after pager and
		// pngImage are assigned.
		refreshPagerButtons();
		// With swiping off, pages change only through setCurrentItem calls.
		pager.setScrollable(false);
		return view;
	}
}
