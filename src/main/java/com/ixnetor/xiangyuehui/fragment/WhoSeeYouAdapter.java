/*
 * Binds the fragment's whoSeeMe list to the horizontal viewer strip. Each item shows one viewer's
 * avatar, loaded with the fragment's circular options, and reads the list directly, so the count
 * always follows the current list size.
 */
package com.ixnetor.xiangyuehui.fragment;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.ViewGroup;

import com.ixnetor.tongchengyuai.R;

class WhoSeeYouAdapter extends RecyclerView.Adapter<WhoSeeYouViewHolder> {

	final MineWomanFragment fragment;

	WhoSeeYouAdapter(MineWomanFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public int getItemCount() {
		return fragment.whoSeeMe.size();
	}

	@Override
	public void onBindViewHolder(WhoSeeYouViewHolder holder, final int i) {
		fragment.imageLoad.displayImage(fragment.whoSeeMe.get(i).avatar, holder.sdv_icon, fragment.options_one, fragment.animateFirstListener);
		// Tags the icon with its adapter position, so code that reads the tag can find the
		// matching whoSeeMe entry.
		holder.sdv_icon.setTag(i);
	}

	@Override
	public WhoSeeYouViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewHolder) {
		return new WhoSeeYouViewHolder(this, LayoutInflater.from(fragment.getActivity()).inflate(R.layout.image_list_item, viewGroup, false));
	}
}
