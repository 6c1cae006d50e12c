/*
 * Holds the single avatar image view of one viewer item, found by ID, along with the adapter that
 * created it.
 */
package com.ixnetor.xiangyuehui.fragment;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;

import com.ixnetor.tongchengyuai.R;

class WhoSeeYouViewHolder extends RecyclerView.ViewHolder {
	final WhoSeeYouAdapter adapter;
	ImageView sdv_icon;

	public WhoSeeYouViewHolder(WhoSeeYouAdapter whoSeeYouAdapter, View itemView) {
		super(itemView);
		adapter = whoSeeYouAdapter;
		sdv_icon = (ImageView) itemView.findViewById(R.id.sdv_icon);
	}
}
