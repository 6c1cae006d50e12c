/*
 * Holds the five views of one notice list row; MyAdapter stores it as the row's tag and refills
 * its fields on every bind.
 */
package com.ixnetor.xiangyuehui.fragment;

import android.widget.ImageView;
import android.widget.TextView;

class ViewHolder {
	    TextView user_name;
	    TextView desc_text_view;
	    TextView show_time;
	    ImageView img_look;
	    ImageView user_icon;
	    
	    final NoticeFragment fragment;
	    ViewHolder(NoticeFragment noticefragment){
	        super();
	        fragment = noticefragment;
	    }
	   
}
