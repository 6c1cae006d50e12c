/*
 * Supplies the notice list rows by reading the owning NoticeFragment's noticeContactLists on every
 * call. A notifyDataSetChanged is enough to refresh, even after that list object is replaced. Each
 * row shows a nickname, a smart-formatted time, an avatar or default icon, a prompt fixed by
 * notice type and a read marker.
 */
package com.ixnetor.xiangyuehui.fragment;

import android.net.Uri;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.ixnetor.tongchengyuai.R;
import com.ixnetor.xiangyuehui.entity.NoticeContactEntity;
import com.ixnetor.xiangyuehui.utils.DateUtils;

import java.util.Date;

/**
 * 通知列表的适配器
 */
class MyAdapter extends BaseAdapter {

	    
	    @Override
	    public int getCount() {
		return fragment.noticeContactLists.size();
	    }
	    
	    @Override
	    public Object getItem(int i) {
		// Returns the index, not the entity; NoticeFragment.onItemClick reads the entity from
		// noticeContactLists itself.
		return i;
	    }
	    
	    @Override
	    public long getItemId(int i) {
		return 0;
	    }

	    final NoticeFragment fragment;
	    
	    MyAdapter(NoticeFragment noticefragment) {
	        super();
	        fragment = noticefragment;
	    }

	    @Override
	    public View getView(int position, View convertView, ViewGroup viewGroup) {
		NoticeContactEntity entityRead = fragment.noticeContactLists.get(position);
		ViewHolder holder = null;
		// Rows are recycled through the ViewHolder stored as the view tag, yet the child views are
		// looked up again below on every call.
		if (convertView == null) {
		    convertView = LayoutInflater.from(fragment.mContext).inflate(R.layout.listview_item_privateletter, null);
		    holder = new ViewHolder(fragment);
		    convertView.setTag(holder);
		} else {
		    holder = (ViewHolder) convertView.getTag();
		}
		holder.desc_text_view = (TextView) convertView.findViewById(R.id.desc_text_view);
		holder.img_look = (ImageView) convertView.findViewById(R.id.img_look);
		holder.show_time = (TextView) convertView.findViewById(R.id.show_time);
		holder.user_icon = (ImageView) convertView.findViewById(R.id.user_icon);
		holder.user_name = (TextView) convertView.findViewById(R.id.user_name);
		holder.user_name.setText(entityRead.getNickname());
		holder.show_time.setText(DateUtils.formatSmartDate(new Date(entityRead.time)));
		if (!TextUtils.isEmpty(entityRead.getAvatar())) {
		    // A non-empty avatar string is parsed into a Uri for the ImageView; an empty or null
		    // one falls back to the default icon.
		    holder.user_icon.setImageURI(Uri.parse(entityRead.getAvatar()));
		} else {
		    holder.user_icon.setImageResource(R.drawable.user_qw_icon_default);
		}

		// Only types 11, 12 and 13 set a prompt. For any other type a recycled row keeps its
		// previous text, and a new row keeps the layout's text.
		if (entityRead.type == 11) {
		    holder.desc_text_view.setText("编辑您的资料，将会吸引更多的异性...");
		} else if (entityRead.type == 12) {
		    holder.desc_text_view.setText("上传你的图像，将会吸引更多的异性...");
		} else if (entityRead.type == 13) {
		    holder.desc_text_view.setText("设置你的语音招呼，将会吸引更多的异性...");
		}

		// A true unRead hides img_look, and NoticeFragment sets it true when the row is clicked,
		// so null or false leaves the marker shown for notices not yet opened.
		if (entityRead.unRead == null) {
		    holder.img_look.setVisibility(View.VISIBLE);
		} else {
		    if (entityRead.unRead) {
			holder.img_look.setVisibility(View.GONE);
		    } else {
			holder.img_look.setVisibility(View.VISIBLE);
		    }
		}
		return convertView;
	    }

}
