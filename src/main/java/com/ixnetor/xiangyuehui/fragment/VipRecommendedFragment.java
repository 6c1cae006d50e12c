/*
 * Shows a paged list of private-letter contacts, loaded from the local chat database into an
 * XListView with pull-to-refresh and load-more. Every load goes through getData, which appends
 * page `page` (10 letters) to listContects. onRefresh, the EventBus tag
 * privateletterfragment.tag.list.refush and becoming visible all reset page to 0 and clear the
 * list first, while onLoadMore advances page and appends. initView registers the fragment with
 * EventBus and onDestroyView unregisters it. Tapping a row cancels that user's notification, marks
 * the letter read in memory and in the database, and opens MessageActivity with a UserInfo built
 * from the letter.
 */
package com.ixnetor.xiangyuehui.fragment;

import android.graphics.Bitmap;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.ixnetor.tongchengyuai.R;
import com.ixnetor.xiangyuehui.Manager.PrivateletterNotificationManager;
import com.ixnetor.xiangyuehui.activity.MessageActivity;
import com.ixnetor.xiangyuehui.base.BaseFragment;
import com.ixnetor.xiangyuehui.db.ChatDbManager;
import com.ixnetor.xiangyuehui.doMain.UserInfo;
import com.ixnetor.xiangyuehui.entity.PrivateLetterEntity;
import com.ixnetor.xiangyuehui.utils.AppLogger;
import com.ixnetor.xiangyuehui.utils.AppUtils;
import com.ixnetor.xiangyuehui.utils.DateUtils;
import com.ixnetor.xiangyuehui.view.listview.XListView;
import com.ixnetor.xiangyuehui.callback.ListRefreshListener;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.display.FadeInBitmapDisplayer;
import com.nostra13.universalimageloader.core.display.RoundedBitmapDisplayer;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;
import com.nostra13.universalimageloader.core.listener.SimpleImageLoadingListener;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.LinkedList;
import java.util.List;

import org.simple.eventbus.EventBus;
import org.simple.eventbus.Subcriber;

public class VipRecommendedFragment extends BaseFragment implements
		AdapterView.OnItemClickListener, ListRefreshListener {

	protected XListView listview;
	protected TextView tv_noData;
	// 异步加载图片
	DisplayImageOptions options;
	/**
	 * The shared ImageLoader singleton. Avatars are displayed through it with the options built in
	 * initView.
	 */
	ImageLoader imageLoad = ImageLoader.getInstance();

	private MyAdapter adapter;
	private View view;

	/**
	 * Zero-based page index passed to getPrivateLetters with a page size of 10.
	 */
	private int page = 0;

	/**
	 * All pages loaded since the last reset. The adapter reads it directly, and click positions
	 * index into it.
	 */
	List<PrivateLetterEntity> listContects = new ArrayList<PrivateLetterEntity>();

	/**
	 * Loads up to 10 letters for the current page from the local database and appends them. The
	 * empty-data label shows only while the list is empty; the refresh/load-more indicators are
	 * always stopped.
	 */
	private void getData() {

		List<PrivateLetterEntity> listContects2 = ChatDbManager.getInstance()
				.getPrivateLetters(10, page);
		if (listContects2 != null) {
			listContects.addAll(listContects2);

		}
		if (listContects.size() > 0) {
			tv_noData.setVisibility(View.INVISIBLE);
		} else {
			tv_noData.setVisibility(View.VISIBLE);
		}
		onLoad();

		// Redraws the list after listContects has changed.
		adapter.notifyDataSetChanged();

	}

	private void initListView() {

		// The adapter survives view recreation and is only reattached to the new list view.
		if (adapter == null) {
			adapter = new MyAdapter();
			listview.setAdapter(adapter);
		} else {
			listview.setAdapter(adapter);
		}

		// This fragment receives the list's onRefresh and onLoadMore callbacks. Load-more is
		// enabled and the refresh-time label is set to now.
		listview.setXListViewListener(this);
		listview.setPullLoadEnable(true);
		listview.setRefreshTime(AppUtils.getCurrentDateTime());

	}

	public void initView() {
		listview = (XListView) view.findViewById(R.id.listview);
		tv_noData = (TextView) view.findViewById(R.id.tv_noData);
		listview.setOnItemClickListener(this);
		// Registered before the first load below. Paired with unregister in onDestroyView.
		EventBus.getDefault().register(this);
		initListView();

		// The same default drawable is used while loading, for an empty URI and on failure. Images
		// are cached in memory and on disk and drawn with corner radius 20.
		options = new DisplayImageOptions.Builder()
				.showStubImage(R.drawable.yuanfen_a_default_item)
				.showImageForEmptyUri(R.drawable.yuanfen_a_default_item)
				.showImageOnFail(R.drawable.yuanfen_a_default_item)
				.cacheInMemory(true).cacheOnDisc(true)
				.displayer(new RoundedBitmapDisplayer(20)).build();
		// 页面在视图建好之前已被设为可见时，在这里加载
		if (getUserVisibleHint()) {
			onReflashList("");
		}
	}

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        view = inflater.inflate(R.layout.fragment_newcontacts, null);
        initView();
        return view;
    }

    @Override
	public void onDestroyView() {
		EventBus.getDefault().unregister(this);
		super.onDestroyView();
	}


	/**
	 * 点击监听
	 */
	@Override
	public void onItemClick(AdapterView<?> arg0, View arg1, int position,
			long arg3) {

		// Position 0 is ignored, and every other position maps to listContects index position - 1.
		// Position 1 opens the first loaded letter.
		if (position == 0) {
			return;
		}


		PrivateLetterEntity detailEntity = listContects.get(position - 1);

		Bundle bundle = new Bundle();
		// Only the fields MessageActivity's UserInfo needs are copied from the letter.
		UserInfo userInfo = new UserInfo();
		userInfo.user_id = detailEntity.user_id;
		userInfo.avatar = detailEntity.avatar;
		userInfo.userlocal = detailEntity.local;
		userInfo.shengao = detailEntity.shengao;
		userInfo.nickname = detailEntity.nickname;
		userInfo.age = detailEntity.age;
		userInfo.time = detailEntity.time;

		PrivateletterNotificationManager.getInstance().cancelNotification(
				detailEntity.user_id);
		// 改变私信列表为已阅读状态
		if (!Boolean.TRUE.equals(detailEntity.unReaded)) {
			
			listContects.get(position - 1).unReaded = true;

			ChatDbManager.getInstance().setPrivateLetterUnread(true,
					detailEntity.user_id);
			EventBus.getDefault().post("1", "buttom.tag.update.unread.msg");
			//最底层tab去掉小红点

			adapter.notifyDataSetChanged();

		}

		// UserInfo is passed to MessageActivity as a Serializable under the key "userInfo".
		bundle.putSerializable("userInfo", userInfo);
		intent2Activity(MessageActivity.class, bundle);
	}

	public void onLoad() {
		listview.stopRefresh();
		listview.stopLoadMore();
	}

	@Override
	public void onLoadMore() {
		// page is advanced first so getData fetches the next page and appends it to what is
		// already loaded.
		page++;
		getData();
		onLoad();
	}

	/**
	 * 重新获取数据，通过EventBus和tag
	 */
	@Subcriber(tag = "privateletterfragment.tag.list.refush")
	public void onReflashList(String mStr) {

		// Resetting page and clearing the list makes getData rebuild from the first page instead
		// of appending duplicates.
		page = 0;
		listContects.clear();
		getData();

	}

	@Override
	public void onRefresh() {
		onReflashList("");
	}

	private class MyAdapter extends BaseAdapter {

		/**
		 * One listener per adapter, but the URIs it remembers live in a static list shared by all
		 * instances.
		 */
		private ImageLoadingListener animateFirstListener = new AnimateFirstDisplayListener();
		public MyAdapter() {
			super();
		}

		@Override
		public int getCount() {
			return listContects.size();
		}

		@Override
		public Object getItem(int arg0) {
			// getItem returns the position itself, not the letter.
			return arg0;
		}

		@Override
		public long getItemId(int arg0) {
			return 0;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup arg2) {

			PrivateLetterEntity detailEntity = listContects.get(position);
			ViewHolder viewHolder;
			if (convertView == null) {
				convertView = LayoutInflater.from(mContext).inflate(
						R.layout.listview_item_contacts, null);
				viewHolder = new ViewHolder();
				convertView.setTag(viewHolder);
			} else {
				viewHolder = (ViewHolder) convertView.getTag();
			}

			viewHolder.user_icon = (ImageView) convertView
					.findViewById(R.id.user_icon);
			viewHolder.nick_name = (TextView) convertView
					.findViewById(R.id.nick_name);
			viewHolder.desc_text_view = (TextView) convertView
					.findViewById(R.id.desc_text_view);

			viewHolder.img_look = (ImageView) convertView
					.findViewById(R.id.img_look);
			viewHolder.show_time = (TextView) convertView
					.findViewById(R.id.show_time);
			// An empty avatar sets the default icon directly. Without it, a recycled row would
			// keep the previous user's picture.
			if (!TextUtils.isEmpty(detailEntity.avatar)) {
				imageLoad.displayImage(detailEntity.avatar, viewHolder.user_icon,
					options, animateFirstListener);
			} else {
				viewHolder.user_icon.setImageResource(R.drawable.user_icon_default);

			}

			AppLogger.error("详细信息", detailEntity.toString());
			viewHolder.nick_name.setText(detailEntity.nickname);


			// A null or empty height becomes "" so the concatenation below never prints "null".
			// Age "25" with no height shows "25岁 ".
			if (TextUtils.isEmpty(detailEntity.getShengao())) {
				detailEntity.setShengao("");
			}
			// An empty age, or the literal string "null", shows "保密" instead of age and height.
			if (TextUtils.isEmpty(detailEntity.getAge())||"null".equals(detailEntity.getAge())) {
				viewHolder.desc_text_view.setText("保密");
			} else {
				viewHolder.desc_text_view.setText(detailEntity.getAge()
						+ "岁 " + detailEntity.getShengao());

			}


			// The unread marker shows whenever unReaded is not TRUE, including when it is null.
			if (!Boolean.TRUE.equals(detailEntity.unReaded)) {
				viewHolder.img_look.setVisibility(View.VISIBLE);
			} else {
				viewHolder.img_look.setVisibility(View.GONE);

			}



			// time is taken as epoch milliseconds and formatted by DateUtils.formatSmartDate.
			viewHolder.show_time.setText(DateUtils.formatSmartDate(new Date(
					detailEntity.time)));
			return convertView;
		}

	}

	class ViewHolder {

		ImageView user_icon;
		TextView nick_name;
		TextView desc_text_view;
		ImageView img_look;
		TextView show_time;

	}

	@Override
	public void setUserVisibleHint(boolean isVisibleToUser) {
		super.setUserVisibleHint(isVisibleToUser);
		// Each time the fragment becomes visible after its view is created, the list is reloaded
		// from page 0.
		if (isVisibleToUser && view != null) {
			// Reloads only once onCreateView has set view. Before that, initView's
			// getUserVisibleHint check performs the first load.
			page = 0;
			listContects.clear();
			getData();
		}
	}

	/**
	 * Fades an image in over 500 ms the first time its URI finishes loading. The URI is then
	 * remembered in a static synchronized list, so later displays of the same URI appear with no
	 * animation.
	 */
	private static class AnimateFirstDisplayListener extends
			SimpleImageLoadingListener {

		static final List<String> displayedImages = Collections.synchronizedList(new LinkedList<String>());

		@Override
		public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
			// A null bitmap is not animated and its URI is not recorded, so a later successful
			// load still fades in.
			if (loadedImage != null) {
				ImageView imageView = (ImageView) view;
				boolean firstDisplay = !displayedImages.contains(imageUri);
				if (firstDisplay) {
					FadeInBitmapDisplayer.animate(imageView, 500);
					displayedImages.add(imageUri);
				}
			}
		}
	}

}
