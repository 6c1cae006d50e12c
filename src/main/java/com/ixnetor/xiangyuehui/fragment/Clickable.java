/*
 * A ClickableSpan that hands each tap on its text range to the View.OnClickListener given at
 * construction, so the listener alone decides what a tap does.
 */
package com.ixnetor.xiangyuehui.fragment;

import android.text.style.ClickableSpan;
import android.view.View;

class Clickable extends ClickableSpan implements
			View.OnClickListener {
		
	    private final View.OnClickListener mListener;
	    
	    final NoticeMsgFragment fragment;
	    
	    public Clickable(NoticeMsgFragment noticemsgfragment, View.OnClickListener l) {
	        super();
		fragment = noticemsgfragment;
		mListener = l;
	    }

	    /*
	     * 重写父类点击事件
	     */
	    @Override
	    public void onClick(View v) {
		// Delegates straight to the listener; MsgClickListener, the listener used here, switches
		// on the tapped view's id.
		mListener.onClick(v);
	    }
	    
	}
