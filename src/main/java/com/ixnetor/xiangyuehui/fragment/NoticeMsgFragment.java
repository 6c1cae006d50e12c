/*
 * Shows one notice in detail. The PrivateLetterEntity passed in the arguments under NoticeMsg
 * supplies the time, avatar and message, and a fixed set of TextViews becomes tappable action
 * links. setEditmsg rewrites some link texts by the user's sex, then getClickableSpan marks known
 * keywords with Clickable spans whose taps MsgClickListener routes by view id. On attach the
 * fragment registers as MainActivity's select callback, and setSelect answers by posting a back
 * event.
 */
package com.ixnetor.xiangyuehui.fragment;

import android.app.Activity;
import android.os.Bundle;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.method.LinkMovementMethod;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ixnetor.tongchengyuai.R;
import com.ixnetor.xiangyuehui.session.AppSession;
import com.ixnetor.xiangyuehui.activity.MainActivity;
import com.ixnetor.xiangyuehui.base.BaseFragment;
import com.ixnetor.xiangyuehui.entity.PrivateLetterEntity;
import com.ixnetor.xiangyuehui.callback.ItemSelectListener;
import com.ixnetor.xiangyuehui.utils.AppLogger;
import com.ixnetor.xiangyuehui.utils.DateUtils;
import com.ixnetor.xiangyuehui.utils.PrefUtils;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.display.RoundedBitmapDisplayer;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;

import java.util.Date;

import org.simple.eventbus.EventBus;

/**
 * 信件详情
 */
public class NoticeMsgFragment extends BaseFragment implements ItemSelectListener{

	private View view;
	protected TextView time;
	protected TextView item_message_other, content,shouce;
	protected LinearLayout ll_notice;
	protected ImageView icon;
	protected TextView upPhoto, editData,item_message_other5,item_message_other6;
	private MainActivity activity;
	private DisplayImageOptions options;
	private ImageLoadingListener animateFirstListener = new AnimateFirstDisplayListener();
	private ImageLoader imageLoad = ImageLoader.getInstance();

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		view = inflater.inflate(R.layout.activty_noticemsg, null);
		initView();
		// Image loads show user_icon_default while loading, for an empty uri and on failure, cache
		// in memory and on disc, and round corners by 20.
		options = new DisplayImageOptions.Builder().showStubImage(R.drawable.user_icon_default)
				.showImageForEmptyUri(R.drawable.user_icon_default).showImageOnFail(R.drawable.user_icon_default)
				.cacheInMemory(true).cacheOnDisc(true).displayer(new RoundedBitmapDisplayer(20)).build();
		return view;
	}
	
	
	@Override
	public void onAttach(Activity activity) {
		
		super.onAttach(activity);
		// The cast means the host must be a MainActivity; any other activity throws
		// ClassCastException here.
		this.activity = (MainActivity) activity;
		this.activity.setOnSelectCallback(NoticeMsgFragment.this);
		this.activity.isLetterDetailShown = true;
	}

	public void initView() {
		shouce = (TextView) view.findViewById(R.id.item_message_other4);
		time = (TextView) view.findViewById(R.id.time_title);
		icon = (ImageView) view.findViewById(R.id.item_user_icon_other);
		item_message_other = (TextView) view.findViewById(R.id.item_message_other);
		ll_notice = (LinearLayout) view.findViewById(R.id.ll_notice);
		upPhoto = (TextView) view.findViewById(R.id.item_message_other1);
		editData = (TextView) view.findViewById(R.id.item_message_other2);
		item_message_other5 = (TextView) view.findViewById(R.id.item_message_other5);
		item_message_other6 = (TextView) view.findViewById(R.id.item_message_other6);
		// The arguments must hold a PrivateLetterEntity under NoticeMsg, and setData runs only
		// after every view above has been found.
		setData((PrivateLetterEntity) getArguments().getSerializable("NoticeMsg"));

	}

	private void setData(PrivateLetterEntity privateLetterEntity) {
		AppLogger.error("------", "--------" +privateLetterEntity.toString());
		time.setText(DateUtils.formatSmartDate(new Date(privateLetterEntity.time)));
		// With no user, only the time is filled in; ll_notice keeps its layout visibility and no
		// links are set up.
		if (AppSession.getInstance().getUserInfo()!=null) {
				// Sex 2 shows the fixed man_title image instead of loading the letter's avatar.
				if (AppSession.getInstance().getUserInfo().sex == 2) {
					icon.setImageResource(R.drawable.man_title);
				} else {
					imageLoad.displayImage(privateLetterEntity.avatar, icon, options, animateFirstListener);
				}
				
				AppLogger.debug("上传图片", privateLetterEntity.vipResult);
				ll_notice.setVisibility(View.VISIBLE);
				// Called only with a non-null user, so the getUserInfo().sex reads in setEditmsg and
				// MsgClickListener rely on this check.
				setEditmsg(privateLetterEntity.vipResult);
			}
	}

	private void setEditmsg(String str) {
		AppSession.getInstance().getUserInfo();
		PrefUtils.getString(mContext, "account", "");
		item_message_other.setText(str);

		// The upload link text is set in code, while the other texts keep their layout text unless
		// a sex-2 branch below replaces it.
		upPhoto.setText("1.[立即上传头像]");
		upPhoto.setClickable(true);
		// Each text is read back, wrapped with spans and set again; LinkMovementMethod is what
		// delivers taps to the spans.
		upPhoto.setText(getClickableSpan(upPhoto, upPhoto.getText().toString()));
		upPhoto.setMovementMethod(LinkMovementMethod.getInstance());

		editData.setClickable(true);
		editData.setText(getClickableSpan(editData, editData.getText().toString()));
		editData.setMovementMethod(LinkMovementMethod.getInstance());

		if (AppSession.getInstance().getUserInfo().sex == 2) {
			item_message_other5.setText("4.[免费领取红娘]");
		}
		item_message_other5.setClickable(true);
		item_message_other5.setText(getClickableSpan(item_message_other5, item_message_other5.getText().toString()));
		item_message_other5.setMovementMethod(LinkMovementMethod.getInstance());

		// For sex 2 the letter-month link is hidden, but it is still spanned below, so its click
		// setup runs either way.
		if (AppSession.getInstance().getUserInfo().sex == 2) {
			item_message_other6.setVisibility(View.GONE);
		}

		 item_message_other6.setClickable(true);
		 item_message_other6.setText(getClickableSpan( item_message_other6, item_message_other6.getText().toString()));
		 item_message_other6.setMovementMethod(LinkMovementMethod.getInstance());

		shouce.setClickable(true);
		// For sex 2 the handbook link becomes the voice-upload prompt, so getClickableSpan then
		// marks 上传语音 instead of 安全手册.
		if (AppSession.getInstance().getUserInfo().sex == 2) {
			shouce.setText("3.[上传语音]让自己靠近幸福的脚步再快一些吧");
		}
		shouce.setText(getClickableSpan(shouce, shouce.getText().toString()));
		shouce.setMovementMethod(LinkMovementMethod.getInstance());

	}

	/**
	 * 给文字中的关键词设置点击事件
	 */
	private CharSequence getClickableSpan(TextView view, String str) {
		// One listener serves every span made in this call, and it picks the destination from the
		// TextView's id.
		View.OnClickListener listener = new MsgClickListener(this);
		SpannableString spannableString = new SpannableString(str);

		// contains tests 上传头像, but the span covers 立即上传头像, so the start != -1 check skips text
		// that has only the shorter word. For "1.[立即上传头像]", start is 3 and end is 3 + 6 = 9.
		if (str.contains("上传头像")) {
			int start = str.indexOf("立即上传头像");
			int end = start + "立即上传头像".length();
			if (start != -1) {
				spannableString.setSpan(new Clickable(this,listener), start, end, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
			}
		}

		if (str.contains("立即完善资料")) {
			int start = str.indexOf("立即完善资料");
			int end = start + "立即完善资料".length();
			if (start != -1) {
				spannableString.setSpan(new Clickable(this,listener), start, end, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
			}
		}
		
		if (str.contains("免费领取VIP")) {
			int start = str.indexOf("免费领取VIP");
			int end = start + "免费领取VIP".length();
			if (start != -1) {
				spannableString.setSpan(new Clickable(this,listener), start, end, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
			}
		}

		if (str.contains("免费领取红娘")) {
			int start = str.indexOf("免费领取红娘");
			int end = start + "免费领取红娘".length();
			if (start != -1) {
				spannableString.setSpan(new Clickable(this,listener), start, end, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
			}
		}

		if (str.contains("免费领取写信包月")) {
			int start = str.indexOf("免费领取写信包月");
			int end = start + "免费领取写信包月".length();
			if (start != -1) {
				spannableString.setSpan(new Clickable(this,listener), start, end, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
			}
		}

		if (str.contains("修改密码")) {
			int start = str.indexOf("修改密码");
			int end = start + "修改密码".length();
			if (start != -1) {
				spannableString.setSpan(new Clickable(this,listener), start, end, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
			}
		}
		// The end always adds the length of 上传语音, four characters, the same as 安全手册, so either
		// start yields a four-character span. For sex 2, a text holding 安全手册 but not 上传语音 gets
		// start -1 and no span.
		if (str.contains("安全手册")) {
			int start = 0;
			if (AppSession.getInstance().getUserInfo().sex == 2) {
				start = str.indexOf("上传语音");
			} else {
				start = str.indexOf("安全手册");
			}
			int end = start + "上传语音".length();
			if (start != -1) {
				spannableString.setSpan(new Clickable(this,listener), start, end, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
			}
		}

		// This repeats the 安全手册 block for texts holding 上传语音; a text containing both words gets
		// the same range spanned twice.
		if (str.contains("上传语音")) {
			int start = 0;
			if (AppSession.getInstance().getUserInfo().sex == 2) {
				start = str.indexOf("上传语音");
			} else {
				start = str.indexOf("安全手册");
			}
			int end = start + "上传语音".length();
			if (start != -1) {
				spannableString.setSpan(new Clickable(this,listener), start, end, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
			}
		}

		return spannableString;
	}

	@Override
	public void setSelect(int position) {
		// Ignores the position and posts an empty string under the back tag for the subscriber
		// that leaves this detail page.
		EventBus.getDefault().post("", "noticeFragment.tag.changeFragment.back");
	}
}
