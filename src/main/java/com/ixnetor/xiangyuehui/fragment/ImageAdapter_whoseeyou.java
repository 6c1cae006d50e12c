/*
 * Shows each whoSeeMe user's avatar as one circular image in a horizontal strip, using the
 * fragment's loader, options_one and fade listener. The fragment fills whoSeeMe and calls
 * notifyDataSetChanged on this adapter.
 */
package com.ixnetor.xiangyuehui.fragment;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.ixnetor.tongchengyuai.R;

class ImageAdapter_whoseeyou extends RecyclerView.Adapter<ImageAdapter_whoseeyou.MyViewHolder> {
    final MineFragment fragment;

    ImageAdapter_whoseeyou(MineFragment mineFragment) {
        fragment = mineFragment;
    }

    @Override
    public int getItemCount() {
        return fragment.whoSeeMe.size();
    }

    @Override
    public void onBindViewHolder(MyViewHolder viewHolder, int position) {

        // options_one draws the avatar as a circle and falls back to the default user icon for an
        // empty or failed avatar URI.
        fragment.imageLoad.displayImage(fragment.whoSeeMe.get(position).avatar, viewHolder.sdv_icon, fragment.options_one, fragment.animateFirstListener);
        viewHolder.sdv_icon.setTag(position);
    }

    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        return new MyViewHolder(LayoutInflater.from(fragment.getActivity()).inflate(R.layout.image_list_item, viewGroup, false));
    }

    static class MyViewHolder extends RecyclerView.ViewHolder {
        ImageView sdv_icon;

        public MyViewHolder(View view) {
            super(view);
            sdv_icon = (ImageView) view.findViewById(R.id.sdv_icon);
        }
    }
}
