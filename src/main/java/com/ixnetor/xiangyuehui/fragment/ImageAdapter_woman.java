/*
 * Binds each string in fragment.myPhotos to a thumbnail. The literal "up" shows the upload tile,
 * an "up"-prefixed URL shows the photo with a badge, and any other string longer than three
 * characters shows the photo. Tapping the tile opens the fragment's upload dialog; tapping a photo
 * starts ImageActivity at its position with a copy of the list. Image loading uses the fragment's
 * imageLoad, options and animateFirstListener fields.
 */
package com.ixnetor.xiangyuehui.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.ixnetor.tongchengyuai.R;
import com.ixnetor.xiangyuehui.activity.ImageActivity;

import java.util.ArrayList;

/**
 * Backs the photo strip. Its item count and bindings read fragment.myPhotos directly, so the
 * fragment must notify after every change.
 */
class ImageAdapter_woman extends RecyclerView.Adapter<ImageViewHolder> {

	final MineWomanFragment fragment;

	ImageAdapter_woman(MineWomanFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public int getItemCount() {
		return fragment.myPhotos.size();
	}

	@Override
	public void onBindViewHolder(ImageViewHolder holder, final int i) {
		// Holders are recycled, so the badge is cleared first and only pending photos set it again
		// below.
		holder.iv_top_photo.setImageDrawable(null);
		if ("up".equals(fragment.myPhotos.get(i))) {
			holder.sdv_icon.setImageResource(R.drawable.photo_up);
			// This String tag is what the click handler checks to recognise the tile.
			holder.sdv_icon.setTag("up");
		} else if (fragment.myPhotos.get(i).length() > 3) {
			// an "up" prefix marks a photo that is still awaiting review
			if ("up".equals(fragment.myPhotos.get(i).substring(0, 2))) {
				// substring(2) strips the pending prefix to get the URL.
				fragment.imageLoad.displayImage(fragment.myPhotos.get(i).substring(2, fragment.myPhotos.get(i).length()), holder.sdv_icon, fragment.options, fragment.animateFirstListener);
				// The tag is an Integer position for photos and the String "up" for the tile. The
				// click handler uses this to tell them apart.
				holder.sdv_icon.setTag(i);
				holder.iv_top_photo.setImageResource(R.drawable.check_album_g);
			} else {
				fragment.imageLoad.displayImage(fragment.myPhotos.get(i), holder.sdv_icon, fragment.options, fragment.animateFirstListener);
				holder.sdv_icon.setTag(i);
			}

		}
		// A new listener is set on every bind; it reads the position from the tag at click time,
		// not from i.
		holder.sdv_icon.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				if ("up".equals(v.getTag())) {
					fragment.showDialog();
					// Marks the coming upload as an album photo rather than an avatar.
					fragment.uploadAsAvatar = false;
				} else {
					Intent intent = new Intent(fragment.getActivity(), ImageActivity.class);
					Bundle bundle = new Bundle();
					if (v != null && v.getTag() != null) {
						// The cast holds because every non-tile photo gets an Integer tag above.
						bundle.putInt("position", (Integer) v.getTag());
						// drop the trailing upload tile without touching the adapter's data
						ArrayList<String> imageUrls = new ArrayList<String>(fragment.myPhotos);
						imageUrls.remove(imageUrls.size() - 1);
						// Pending entries keep their "up" prefix in the copy sent to
						// ImageActivity.
						bundle.putStringArrayList("ImageUrls", imageUrls);
						intent.putExtras(bundle);
						fragment.startActivity(intent);
					}
				}
			}
		});

	}

	@Override
	public ImageViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewHolder) {
		// The holder receives this adapter along with the inflated item view.
		return new ImageViewHolder(this, LayoutInflater.from(fragment.getActivity()).inflate(R.layout.image_list_item, viewGroup, false));
	}
}
