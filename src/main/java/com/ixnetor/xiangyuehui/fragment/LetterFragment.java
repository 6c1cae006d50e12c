package com.ixnetor.xiangyuehui.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ixnetor.tongchengyuai.R;
import com.ixnetor.xiangyuehui.Adapter.TabAdapter;
import com.ixnetor.xiangyuehui.session.AppSession;
import com.ixnetor.xiangyuehui.activity.MyPhotoAlbumActivity;
import com.ixnetor.xiangyuehui.activity.PerfectInformationActivity;
import com.ixnetor.xiangyuehui.activity.VIPActivity;
import com.ixnetor.xiangyuehui.activity.YuYinRecordingActivity;
import com.ixnetor.xiangyuehui.base.BaseFragment;
import com.ixnetor.xiangyuehui.db.ChatDbManager;
import com.ixnetor.xiangyuehui.utils.AppLogger;
import com.ixnetor.xiangyuehui.utils.TitleBarBuilder;
import com.ixnetor.xiangyuehui.view.BadgeView;
import com.ixnetor.xiangyuehui.view.TabPageIndicator;

import java.util.ArrayList;
import java.util.List;

import org.simple.eventbus.EventBus;
import org.simple.eventbus.Subcriber;

public class LetterFragment extends BaseFragment implements
		View.OnClickListener {
	private View view;
	protected TabPageIndicator id_indicator;
	protected ViewPager mViewPager;
	protected Button btn1, btn2;
	protected LinearLayout ll_setziliao;
	private List<Fragment> fragments;
	private FragmentPagerAdapter mAdapter;
	private BadgeView badgeView, badgeView2;
	private TextView tv_letter_o;

	private void initHead() {
		new TitleBarBuilder(view).setTitle("信箱").getTitleBarView();
		EventBus.getDefault().post("close", "buttom.tag.close.popwindow");
		AppLogger.error("letter", "letter");
		if (AppSession.getInstance().getUserInfo() != null
				&& AppSession.getInstance().getUserInfo().sex == 1) {
			if (AppSession.getInstance().getUserInfo().write_letter > 0) {
				tv_letter_o.setText("想24小时内找到相伴异性么？快去看看。");
				if (AppSession.getInstance().getUserInfo().write_letter > 0
						&& AppSession.getInstance().getUserInfo().vip_level > 0) {
					tv_letter_o.setText("快去完善资料吧，让绝配的Ta找到您。");
				}
			} else {
				tv_letter_o.setText("快去完善资料吧，让绝配的Ta找到您。");
			}
		} else if (AppSession.getInstance().getUserInfo() != null
				&& TextUtils.isEmpty(AppSession.getInstance().getUserInfo().avatar)) {
			tv_letter_o.setText("去上传一张图片吧，展示你的魅力吧。");
		} else if (AppSession.getInstance().getUserInfo() != null
				&& TextUtils.isEmpty(AppSession.getInstance().getUserInfo().audio_list)) {
			tv_letter_o.setText("去录制交友宣言吧，靠声音打动他。");
		} else {
			tv_letter_o.setText("快去完善资料吧，让绝配的Ta找到您。");
		}
	}

	private void setUnreadMsg() {
		updateUnreadMsg("");
	}

	@Override
	public void initData() {
		super.initData();
		setUnreadMsg();
		fragments = new ArrayList<>();
		PrivateLetterFragment privateLetterFragment = new PrivateLetterFragment();
		LastContactsFragment lastContactsFragment = new LastContactsFragment();
		AttentionFragment atten = new AttentionFragment();
		fragments.add(privateLetterFragment);
		fragments.add(lastContactsFragment);
		fragments.add(atten);
		mAdapter = new TabAdapter(fm, fragments);
		mViewPager.setAdapter(mAdapter);
		id_indicator.setViewPager(mViewPager, 0);
	}

	public void initView() {
		tv_letter_o = (TextView) view.findViewById(R.id.tv_letter_o);
		id_indicator = (TabPageIndicator) view.findViewById(R.id.id_indicator);
		mViewPager = (ViewPager) view.findViewById(R.id.id_pager);
		btn2 = (Button) view.findViewById(R.id.btn2);
		btn1 = (Button) view.findViewById(R.id.btn1);
		ll_setziliao = (LinearLayout) view.findViewById(R.id.ll_setmyziliao);
		badgeView = new BadgeView(mContext, btn2);
		badgeView2 = new BadgeView(mContext, btn1);
		ll_setziliao.setOnClickListener(this);
		EventBus.getDefault().register(this);
	}

	@Override
	public void onClick(View view) {
		if (tv_letter_o.getText().equals("想24小时内找到相伴异性么？快去看看。")) {
			startActivity(new Intent(getActivity(), VIPActivity.class));
		} else if (tv_letter_o.getText().equals("去上传一张图片吧，展示你的魅力吧。")) {
			startActivity(new Intent(getActivity(),
					MyPhotoAlbumActivity.class));
		} else if (tv_letter_o.getText().equals("去录制交友宣言吧，靠声音打动他。")) {
			startActivity(new Intent(getActivity(),
					YuYinRecordingActivity.class));
		} else {
			startActivity(new Intent(getActivity(),
					PerfectInformationActivity.class));
		}
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		view = inflater.inflate(R.layout.fragment_qingshu, null);
		initView();
		initHead();
		initData();
		return view;
	}

	@Override
	public void onDestroyView() {
		super.onDestroyView();
		EventBus.getDefault().unregister(this);
	}

	@Subcriber(tag = "buttom.tag.update.unread.msg")
	public void updateUnreadMsg(String str) {
		if (ChatDbManager.getInstance().getUnreadPrivateLetterCount() == 0) {
			badgeView2.hide();
		} else {
			badgeView2.setText(ChatDbManager.getInstance()
					.getUnreadPrivateLetterCount() + "");
			badgeView2.setTextSize(12);
			badgeView2.setBadgePosition(2);
			badgeView2.setBadgeMargin(20);
			badgeView2.show();
		}
		if (ChatDbManager.getInstance().getUnreadLastContactCount() == 0) {
			badgeView.hide();
		} else {
			badgeView.setText(ChatDbManager.getInstance()
					.getUnreadLastContactCount() + "");
			badgeView.setTextSize(12);
			badgeView.setBadgePosition(2);
			badgeView.setBadgeMargin(20);
			badgeView.show();
		}
	}

}
