/*
 * Holds the two image views of one photo-strip item, found by ID in the inflated item layout, plus
 * the adapter that created it.
 */
package com.ixnetor.xiangyuehui.fragment;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;

import com.ixnetor.tongchengyuai.R;

class ImageViewHolder extends RecyclerView.ViewHolder {
	final ImageAdapter_woman adapter;
	ImageView sdv_icon;
	ImageView iv_top_photo;

	public ImageViewHolder(ImageAdapter_woman imageAdapter, View itemView) {
		super(itemView);
		adapter = imageAdapter;
		sdv_icon = (ImageView) itemView.findViewById(R.id.sdv_icon);
		iv_top_photo = (ImageView) itemView.findViewById(R.id.sdv_icon_defult);
	}

}
