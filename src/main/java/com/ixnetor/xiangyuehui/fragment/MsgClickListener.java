/*
 * Routes taps on the notice-detail action links to other screens. The target is chosen from the id
 * of the tapped TextView and opened through the fragment's intent2Activity with false as the
 * second argument. Two of the links pick their screen from the current user's sex.
 */
package com.ixnetor.xiangyuehui.fragment;

import android.view.View;

import com.ixnetor.tongchengyuai.R;
import com.ixnetor.xiangyuehui.session.AppSession;
import com.ixnetor.xiangyuehui.activity.MatchmakerActivity;
import com.ixnetor.xiangyuehui.activity.MyPhotoAlbumActivity;
import com.ixnetor.xiangyuehui.activity.PerfectInformationActivity;
import com.ixnetor.xiangyuehui.activity.SecurityActivity;
import com.ixnetor.xiangyuehui.activity.VIPActivity;
import com.ixnetor.xiangyuehui.activity.YuYinRecordingActivity;
import com.ixnetor.xiangyuehui.activity.letterMonthActivity;

final class MsgClickListener implements android.view.View.OnClickListener {

	    final NoticeMsgFragment fragment;
	    
	    MsgClickListener(NoticeMsgFragment noticemsgfragment) {
	        fragment = noticemsgfragment;
	    }

	    @Override
		public void onClick(View v) {
			// The View passed in is the TextView holding the span, so one listener can serve every
			// link text, and the view id, not the tapped keyword, picks the destination.
			switch (v.getId()) {
			case R.id.item_message_other1:// 上传图片
				fragment.intent2Activity(MyPhotoAlbumActivity.class, false);
				break;
			case R.id.item_message_other2:// 编辑资料
				fragment.intent2Activity(PerfectInformationActivity.class, false);
				break;
			case R.id.item_message_other4:
				// getUserInfo() is not checked for null here; spans are built only when a user is
				// present.
				if (AppSession.getInstance().getUserInfo().sex == 2) {
					fragment.intent2Activity(YuYinRecordingActivity.class, false);
				} else {
					fragment.intent2Activity(SecurityActivity.class, false);
				}
				break;
			case R.id.item_message_other5:
				// This mirrors setEditmsg, which rewrites this text to the 红娘 offer for sex 2, so
				// the screen opened matches the wording the user saw.
				if (AppSession.getInstance().getUserInfo().sex == 2) {
					fragment.intent2Activity(MatchmakerActivity.class, false);
				} else {
					fragment.intent2Activity(VIPActivity.class, false);
				}
				break;
			case R.id.item_message_other6:
				fragment.intent2Activity(letterMonthActivity.class, false);
				break;
			// Any other id ignores the tap.
			default:
				break;
			}

		}
	    
	}
