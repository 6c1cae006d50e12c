/*
 * Fills one page of an emoji grid. The constructor copies the resource ids from FaceMap into a
 * list, in the map's iteration order. getView then maps each cell to one of those ids using the
 * page number. Every page has FacePNGFragment.NUM face cells plus one trailing cell showing
 * face_close, and face cells past the first 2 × NUM ids stay blank.
 */
package com.ixnetor.xiangyuehui.Adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.ixnetor.tongchengyuai.R;
import com.ixnetor.xiangyuehui.fragment.FacePNGFragment;
import com.ixnetor.xiangyuehui.utils.AppUtils;
import com.ixnetor.xiangyuehui.emoji.face.FaceMap;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class FaceGridAdapter extends BaseAdapter {
    Context context;
    private int page = 0;
    /**
     * Filled once by loadFaces; getView and getItem index it by absolute face number, not by grid
     * position.
     */
    private List<Integer> faceResIds = new ArrayList<>();
    private LayoutInflater inflater;
    private Map<String, Integer> faceMap;

    public FaceGridAdapter(Context context, int page) {
        this.context = context;
        this.inflater = LayoutInflater.from(context);
        this.page = page;
        faceMap = FaceMap.getFaces();
        loadFaces();
    }

    private void loadFaces() {
        for (Map.Entry<String, Integer> face : faceMap.entrySet()) {
            faceResIds.add(face.getValue());
        }
    }

    @Override
    public int getCount() {
        // One cell per face on the page, plus the close cell at position NUM.
        return FacePNGFragment.NUM + 1;
    }

    @Override
    public Object getItem(int position) {
        return faceResIds.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        FaceViewHolder holder;
        if (convertView == null) {
            holder = new FaceViewHolder();
            convertView = inflater.inflate(R.layout.face, null, false);
            holder.faceImage = (ImageView) convertView
                    .findViewById(R.id.face_iv);
            convertView.setTag(holder);

        } else {
            holder = (FaceViewHolder) convertView.getTag();
        }
        if (position == FacePNGFragment.NUM) {
            holder.faceImage.setImageResource(R.drawable.face_close);
            // The close icon gets 5dp padding on the left, right and bottom, and 15dp on top.
            int pad = AppUtils.dp2px(context, 5.0F);
            holder.faceImage.setPadding(pad, 3 * pad, pad, pad);
        } else {
            // This is the absolute face number: for example, with NUM = 20 on page 1, position 3
            // reads faceResIds[23], and since 23 < 40 that face is shown.
            int index = (FacePNGFragment.NUM * page) + position;
            if (index < FacePNGFragment.NUM * 2) {
                holder.faceImage.setImageResource(faceResIds.get(index));
            } else {
                // Cleared rather than left alone, because a recycled view may still hold an
                // earlier face.
                holder.faceImage.setImageDrawable(null);
            }
        }
        return convertView;
    }

}
