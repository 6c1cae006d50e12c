/*
 * Each myPhotos entry is one of three kinds: the literal "up" upload tile, an "up"-prefixed photo
 * awaiting review, or a plain photo URL. onBindViewHolder picks the image, the overlay and the
 * view tag from that kind. The tap handler then branches on the tag: the "up" tag opens the
 * fragment's picker dialog, and an Integer tag opens ImageActivity at that position.
 */
package com.ixnetor.xiangyuehui.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.ixnetor.tongchengyuai.R;
import com.ixnetor.xiangyuehui.activity.ImageActivity;

import java.util.ArrayList;

/**
 * Binds MineFragment.myPhotos to the album strip, reading the fragment's fields directly.
 */
class ImageAdapter extends RecyclerView.Adapter<ImageAdapter.MyViewHolder> {
    final MineFragment fragment;

    ImageAdapter(MineFragment mineFragment) {
        fragment = mineFragment;
    }

    @Override
    public int getItemCount() {
        // The count includes the trailing upload tile, so an album with no photos still shows one
        // cell.
        return fragment.myPhotos.size();
    }

    @Override
    public void onBindViewHolder(MyViewHolder viewHolder, int position) {
        // Cleared first because ViewHolders are recycled; otherwise a cell that last showed a
        // pending photo would keep its review overlay.
        viewHolder.iv_top_photo.setImageDrawable(null);

        if (("up").equals(fragment.myPhotos.get(position))) {
            viewHolder.sdv_icon.setImageResource(R.drawable.photo_up);
            viewHolder.sdv_icon.setTag("up");
        } else {
            // Entries of three characters or fewer, other than "up", load no image here.
            if (fragment.myPhotos.get(position).length() > 3) {
                // "up" 前缀表示待审核的照片
                if ("up".equals(fragment.myPhotos.get(position).substring(0, 2))) {
                    // Example: "upabc.jpg" loads "abc.jpg", taken from index 2 onward, and gets
                    // the review overlay.
                    fragment.imageLoad.displayImage(fragment.myPhotos.get(position).substring(2, fragment.myPhotos.get(position).length()), viewHolder.sdv_icon,
                            fragment.options, fragment.animateFirstListener);
                    // This Integer position is what the click handler casts and passes on as
                    // "position".
                    viewHolder.sdv_icon.setTag(position);
                    // Review overlay for pending photos; cleared above for every other cell.
                    viewHolder.iv_top_photo.setImageResource(R.drawable.check_album_g);
                } else {
                    fragment.imageLoad.displayImage(fragment.myPhotos.get(position), viewHolder.sdv_icon, fragment.options, fragment.animateFirstListener);
                    viewHolder.sdv_icon.setTag(position);
                }
            }
        }
        // A new listener is attached on every bind, and it reads the tag at click time, so it
        // follows whatever the cell was last bound to.
        viewHolder.sdv_icon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View logo) {
                if (("up").equals(logo.getTag())) {
                    fragment.showDialog();
                    // Set after showDialog, so uploads started from the album cell skip setAvatar
                    // unless uploadAsAvatar is set again before the upload finishes.
                    fragment.uploadAsAvatar = false;
                } else {
                    Intent startImagePagerActivity = new Intent(fragment.getActivity(), ImageActivity.class);
                    Bundle bundle = new Bundle();
                    if (logo != null && logo.getTag() != null) {
                        bundle.putInt("position", (Integer) logo.getTag());
                        // 去掉末尾的上传按钮占位项
                        ArrayList<String> imageUrls = new ArrayList<String>(fragment.myPhotos);
                        // The upload tile is always the last entry, so dropping the final element
                        // keeps every other index aligned with the position tags; [a, upb, up]
                        // becomes [a, upb].
                        imageUrls.remove(imageUrls.size() - 1);
                        bundle.putStringArrayList("ImageUrls", imageUrls);
                        startImagePagerActivity.putExtras(bundle);
                        fragment.startActivity(startImagePagerActivity);
                    }
                }
            }

        });
    }

    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        return new MyViewHolder(LayoutInflater.from(fragment.getActivity()).inflate(R.layout.image_list_item, viewGroup, false));
    }

    static class MyViewHolder extends RecyclerView.ViewHolder {
        ImageView sdv_icon;
        ImageView iv_top_photo;

        public MyViewHolder(View view) {
            super(view);
            sdv_icon = (ImageView) view.findViewById(R.id.sdv_icon);
            // This second view, with id sdv_icon_defult, carries the review overlay drawn over the
            // photo.
            iv_top_photo = (ImageView) view.findViewById(R.id.sdv_icon_defult);
        }
    }
}
