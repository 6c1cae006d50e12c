/*
 * Shows the notice list in a pull-to-refresh XListView, filled from ChatDbManager when an EventBus
 * message tagged noticeFragment.tag.getdata arrives or when the page becomes visible. Each load
 * replaces the list field wholesale, and MyAdapter reads it by reference through the fragment.
 * Clicking a row marks it read in memory and in the database and notifies the bottom bar. It then
 * posts the entity so a subscriber can switch to the detail page.
 */
package com.ixnetor.xiangyuehui.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.RelativeLayout;

import com.ixnetor.tongchengyuai.R;
import com.ixnetor.xiangyuehui.base.BaseFragment;
import com.ixnetor.xiangyuehui.db.ChatDbManager;
import com.ixnetor.xiangyuehui.entity.NoticeContactEntity;
import com.ixnetor.xiangyuehui.utils.AppUtils;
import com.ixnetor.xiangyuehui.view.listview.XListView;
import com.ixnetor.xiangyuehui.callback.ListRefreshListener;

import java.util.ArrayList;
import java.util.List;

import org.simple.eventbus.EventBus;
import org.simple.eventbus.Subcriber;

/**
 * 通知的
 */
public class NoticeFragment extends BaseFragment implements AdapterView.OnItemClickListener, ListRefreshListener {
	protected XListView listview;
	private View view;
	/**通知消息列表**/
	List<NoticeContactEntity> noticeContactLists = new ArrayList<NoticeContactEntity>();
	/**提示数据为空**/
	protected RelativeLayout rl_noData;
	private MyAdapter adapter;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		view = inflater.inflate(R.layout.fragment_replied, null);
		initView();
		return view;
	}
	
	/**加载更多**/
	@Override
	public void onLoadMore() {
		// Pull gestures load nothing; both refresh and load-more just end the animations through
		// onLoad.
		onLoad();
	};
	/**刷新**/
	@Override
	public void onRefresh() {
		onLoad();
	};
	
	private void initListView() {
		// The adapter lives in a fragment field and outlasts the view, so a recreated view
		// reattaches the same instance.
		if (adapter == null) {
			adapter = new MyAdapter(NoticeFragment.this);
			listview.setAdapter(adapter);
		} else {
			listview.setAdapter(adapter);
		}
		listview.setXListViewListener(this);
		// 设置XListView是否可以上拉
		listview.setPullLoadEnable(true);
		// 设置XListView的刷新时间
		listview.setRefreshTime(AppUtils.getCurrentDateTime());
	}
	
	public void onLoad() {
		listview.stopRefresh();
		listview.stopLoadMore();
	}
	
	/**注册根据Subcriber获取通知消息**/
	@Subcriber(tag = "noticeFragment.tag.getdata")
	public void getNoticeList(String str) {
		// Replacing the list object works only because MyAdapter reads fragment.noticeContactLists
		// on every call instead of keeping its own reference.
		noticeContactLists = ChatDbManager.getInstance().getNoticeContacts();
		// rl_noData is only ever hidden here; an empty result leaves its visibility as it was.
		if (noticeContactLists.size() > 0) {
			rl_noData.setVisibility(View.GONE);
		}
		adapter.notifyDataSetChanged();
	}
	
	

	public void initView() {
		listview = (XListView) view.findViewById(R.id.listview);
		rl_noData = (RelativeLayout) view.findViewById(R.id.rl_noData);
		listview.setOnItemClickListener(this);
		// 通过Subcriber获取注册
		EventBus.getDefault().register(this);
		
		// This must run before the initial getNoticeList below, which calls
		// adapter.notifyDataSetChanged and needs the adapter to exist.
		initListView();
		// 页面在视图建好之前已被设为可见时，在这里加载
		if (getUserVisibleHint()) {
			getNoticeList("");
		}
	}
	/**解除绑定**/
	@Override
	public void onDestroyView() {
		super.onDestroyView();
		// Pairs with the register in initView, which runs on every onCreateView, so each view
		// lifetime registers and unregisters once.
		EventBus.getDefault().unregister(this);
	}

	@Override
	public void setUserVisibleHint(boolean isVisibleToUser) {
		super.setUserVisibleHint(isVisibleToUser);
		if (isVisibleToUser && view != null) {
			// Reloads the notices from the database each time this page becomes visible after its
			// view is created.
			getNoticeList("");
		}
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		// 更新未读信息
		if (!Boolean.TRUE.equals(noticeContactLists.get(position-1).unRead)) {
			noticeContactLists.get(position-1).unRead = true;
			// Persists the read flag keyed by the notice's type rather than by row.
			ChatDbManager.getInstance().setNoticeUnread(true,noticeContactLists.get(position-1).type);
			// Posts "1" under the bottom-bar tag so its subscribers can refresh their unread
			// display.
			EventBus.getDefault().post("1", "buttom.tag.update.unread.msg");
			adapter.notifyDataSetChanged();
		}
		// Posted on every click, whether or not the notice was already read, for the subscriber
		// that switches to the detail fragment.
		EventBus.getDefault().post(noticeContactLists.get(position-1), "noticeFragment.tag.changeFragment");
	}
}
