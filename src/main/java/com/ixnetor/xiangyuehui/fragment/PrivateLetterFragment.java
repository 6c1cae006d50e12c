/*
 * Shows the user's private letters as a paged, pull-to-refresh list read from ChatDbManager in
 * pages of 10. When fewer than 6 letters load, it also fetches a list of users over the network
 * and shows their avatars in a horizontal strip in the list footer, each with a greeting button.
 * Letters of types 11 to 20 are handed to another fragment by EventBus event, and other letters
 * open MessageActivity with a UserInfo built from the row. privateUsers, page and the two adapters
 * are shared by the load, click and refresh paths, and EventBus registration runs from initView
 * until onDestroyView.
 */
package com.ixnetor.xiangyuehui.fragment;

import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Html;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.android.volley.VolleyError;
import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.ixnetor.tongchengyuai.R;
import com.ixnetor.xiangyuehui.Manager.PrivateletterNotificationManager;
import com.ixnetor.xiangyuehui.activity.MessageActivity;
import com.ixnetor.xiangyuehui.base.BaseFragment;
import com.ixnetor.xiangyuehui.db.ChatDbManager;
import com.ixnetor.xiangyuehui.doMain.UserInfo;
import com.ixnetor.xiangyuehui.entity.PrivateLetterEntity;
import com.ixnetor.xiangyuehui.net.ApiService;
import com.ixnetor.xiangyuehui.net.ResponseCallback;
import com.ixnetor.xiangyuehui.session.AppSession;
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

/**
 * 私信列表 fragment
 */
public class PrivateLetterFragment extends BaseFragment implements OnItemClickListener, ListRefreshListener {

	private View view;
	protected XListView listview;
	/**
	 * Backing list for MyAdapter; refresh and load paths reassign it, and getView and onItemClick
	 * read it at click or draw time.
	 */
	List<PrivateLetterEntity> privateUsers = new ArrayList<PrivateLetterEntity>();
	private MyAdapter adapter;

	protected TextView tv_noData;

	/**
	 * 广场人数相关
	 */
	ArrayList<UserInfo> mUserinfos = new ArrayList<>();
	private RecyclerView mRecylerView;
	ImageAdapter mImageAdapter;
	LinearLayout ll_show_shui;

	/**
	 * Index of the last page loaded, used as the page argument to getPrivateLetters with a page
	 * size of 10.
	 */
	private int page = 0;

	/**
	 * 初始化广场人员
	 */
	private void initImageData() {
		// On success the user list is rebuilt from the response's "users" array; an error callback
		// leaves the strip unchanged.
		ApiService.fetchInterestedList("", new ResponseCallback<JsonObject>() {
			@Override
			protected void onError(VolleyError error) {

			}

			@Override
			protected void onSuccess(JsonObject object) {
				JsonArray list = object.getAsJsonArray("users");
				if (list != null) {
					Gson gson = new Gson();
					// A new list is assigned rather than appended to, so each successful fetch
					// replaces the strip's contents instead of adding to them.
					mUserinfos = new ArrayList<UserInfo>();
					JsonObject jo;
					for (int i = 0; i < list.size(); i++) {
						jo = list.get(i).getAsJsonObject();
						UserInfo userinfo = gson.fromJson(jo.toString(), UserInfo.class);
						AppLogger.error("userinfo", userinfo.toString());
						mUserinfos.add(userinfo);
					}
					// The threshold is checked against privateUsers at response time, so letters
					// loaded while the request was pending can still hide the strip. Example: 5
					// letters at start sends the request; with still 5 rows on success, 5 < 7
					// shows the strip.
					if (privateUsers.size() >= 7) {
						ll_show_shui.setVisibility(View.GONE);
					} else {
						ll_show_shui.setVisibility(View.VISIBLE);
						mImageAdapter.notifyDataSetChanged();
					}
				}
			}
		});
	}

	/**
	 * 初始化ListView相关
	 */
	private void initListView() {
		// Both branches attach the adapter; only the first creates it, so a recreated view reuses
		// the existing MyAdapter and its listener.
		if (adapter == null) {
			adapter = new MyAdapter();
			listview.setAdapter(adapter);
		} else {
			listview.setAdapter(adapter);
		}

		listview.setXListViewListener(this);

		listview.setPullLoadEnable(true);
		// 设置刷新时间
		listview.setRefreshTime(AppUtils.getCurrentDateTime());
		// 初始化人员广场相关
		View footerView = getActivity().getLayoutInflater().inflate(R.layout.layout_list_foot, null);
		// The footer strip must be found before addFooterView and initRecylerView, since
		// initImageData and initView both use ll_show_shui and mImageAdapter.
		mRecylerView = (RecyclerView) footerView.findViewById(R.id.recycler);
		ll_show_shui = (LinearLayout) footerView.findViewById(R.id.ll_show_shui);
		listview.addFooterView(footerView);
		initRecylerView();
	}

	/**
	 * 初始化RecyclerView
	 */
	private void initRecylerView() {

		LinearLayoutManager manager = new LinearLayoutManager(getActivity());
		manager.setOrientation(LinearLayoutManager.HORIZONTAL);
		mRecylerView.setLayoutManager(manager);
		mImageAdapter = new ImageAdapter();
		mRecylerView.setAdapter(mImageAdapter);
	}

	/**
	 * 初始化视图
	 */
	public void initView() {
		listview = (XListView) view.findViewById(R.id.listview);
		listview.setOnItemClickListener(this);
		tv_noData = (TextView) view.findViewById(R.id.tv_noData);
		initListView();

		// Letter avatars use options and footer avatars use options_one; both cache in memory and
		// on disk and round corners with radius 20.
		options = new DisplayImageOptions.Builder().showStubImage(R.drawable.user_qw_icon_default)
				.showImageForEmptyUri(R.drawable.user_qw_icon_default).showImageOnFail(R.drawable.user_qw_icon_default)
				.cacheInMemory(true).cacheOnDisc(true).displayer(new RoundedBitmapDisplayer(20)).build();// 设置图片圆角角度

		// 初始化图片相关
		options_one = new DisplayImageOptions.Builder().showStubImage(R.drawable.yuanfen_a_vip_default_item)
				.showImageForEmptyUri(R.drawable.yuanfen_a_vip_default_item)
				.showImageOnFail(R.drawable.yuanfen_a_vip_default_item).cacheInMemory(true).cacheOnDisc(true)
				.displayer(new RoundedBitmapDisplayer(20)).build();// 设置图片圆角角度
		page = 0;
		// First page: up to 10 letters starting from page 0.
		privateUsers = ChatDbManager.getInstance().getPrivateLetters(10, page);

		// Registered here and unregistered in onDestroyView, so onReflashList receives events only
		// while this view exists.
		EventBus.getDefault().register(this);

		// Example: 6 letters skips the request and hides the strip at once; 5 letters fetches
		// users and leaves the visibility decision to initImageData.
		if (privateUsers.size() < 6) {
			initImageData();
		} else {
			ll_show_shui.setVisibility(View.GONE);
		}
		// The query is run again; only a null result leaves tv_noData as laid out, and a list of
		// any size hides it.
		if (ChatDbManager.getInstance().getPrivateLetters(10, page) != null) {
			tv_noData.setVisibility(View.GONE);
		}
	}

	/**
	 * 创建视图
	 */
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		view = inflater.inflate(R.layout.fragment_attention, null);
		initView();
		return view;
	}

	@Override
	public void onDestroyView() {
		EventBus.getDefault().unregister(this);
		super.onDestroyView();
	}

	@Override
	public void onResume() {
		super.onResume();
		// Redraws rows when the fragment returns, which is what shows the list reloaded in
		// onItemClick after MessageActivity is opened.
		adapter.notifyDataSetChanged();
	}

	/**
	 * 条目点击事件
	 */
	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		// Position 0 is skipped and rows are read at position - 1, so the list is treated as
		// having one row ahead of the letter data.
		if (position != 0) {
			int type = privateUsers.get(position - 1).type;

			// These ten types are system notices: they mark every letter of the same type via
			// setPrivateLetterUnreadByType and switch fragments by event instead of opening a
			// chat.
			if (type == 11 || type == 12 || type == 13 || type == 14 || type == 15 || type == 16
					|| type == 17 || type == 18 || type == 20 || type == 19) {
				// unReaded is written as true when a letter is opened, so true means already seen;
				// null or false triggers the update and the unread-count event.
				if (!Boolean.TRUE.equals(privateUsers.get(position - 1).unReaded)) {
					ChatDbManager.getInstance().setPrivateLetterUnreadByType(true, privateUsers
							.get(position - 1).type);
					EventBus.getDefault().post("1", "buttom.tag.update.unread.msg");
				}
				EventBus.getDefault().post(privateUsers.get(position - 1), "noticeFragment.tag.changeFragment");
			} else {
				Bundle bundle = new Bundle();
				UserInfo info = new UserInfo();
				info.nickname = privateUsers.get(position - 1).nickname;
				info.shengao = privateUsers.get(position - 1).shengao;
				info.userlocal = privateUsers.get(position - 1).local;
				info.age = privateUsers.get(position - 1).age;
				info.avatar = privateUsers.get(position - 1).avatar;
				info.user_id = privateUsers.get(position - 1).user_id;
				info.time = privateUsers.get(position - 1).time;
				// 取消该用户的私信通知
				PrivateletterNotificationManager.getInstance().cancelNotification(info.user_id);
				if (!Boolean.TRUE.equals(privateUsers.get(position - 1).unReaded)) {
					privateUsers.get(position - 1).unReaded = true;
					ChatDbManager.getInstance().setPrivateLetterUnread(true, Long.valueOf(privateUsers
							.get(position - 1).user_id));
					// Marks the letter seen and clears its last-contact flag in the database
					// before the list is re-queried.
					ChatDbManager.getInstance().setPrivateLetterToLastContact(false,
							Long.valueOf(privateUsers.get(position - 1).user_id));
					EventBus.getDefault().post("1", "buttom.tag.update.unread.msg");
					// The pages loaded so far are read again, so the opened letter leaves the list
					// and page still counts the loaded pages.
					privateUsers = ChatDbManager.getInstance().getPrivateLetters(
							10 * (page + 1), 0);
					if (privateUsers.size() == 0) {
						tv_noData.setVisibility(View.VISIBLE);
					} else {
						tv_noData.setVisibility(View.GONE);
					}
				}
				// The UserInfo is built from the row, not fetched, so MessageActivity gets only
				// the fields copied above.
				bundle.putSerializable("userInfo", info);
				intent2Activity(MessageActivity.class, bundle);
			}
		}
	}

	/**
	 * 列表刷新
	 */
	@Subcriber(tag = "privateletterfragment.tag.list.refush")
	public void onReflashList(String str) {
		// Resets paging so the next onLoadMore asks for page 1 again.
		page = 0;
		// The old list is emptied before the new page 0 result is assigned.
		privateUsers.clear();
		privateUsers = ChatDbManager.getInstance().getPrivateLetters(10, page);
		adapter.notifyDataSetChanged();
	}

	/**
	 * 适配器
	 */
	class MyAdapter extends BaseAdapter {
		/**
		 * The static outer listener, so fade-in history is shared with every MyAdapter in the
		 * process.
		 */
		private ImageLoadingListener animateFirstListener = new AnimateFirstDisplayListener();

		@Override
		public int getCount() {
			return privateUsers.size();
		}

		@Override
		public Object getItem(int position) {
			return position;
		}

		@Override
		public long getItemId(int position) {
			return 0;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			// getCount is privateUsers.size(), so position is always inside the list the adapter
			// reads.
			PrivateLetterEntity entity = privateUsers.get(position);
			ViewHolder holder = null;

			if (convertView == null) {
				convertView = LayoutInflater.from(mContext).inflate(R.layout.listview_item_privateletter, null);
				holder = new ViewHolder();
				convertView.setTag(holder);
			} else {
				holder = (ViewHolder) convertView.getTag();
			}

			holder.desc_text_view = (TextView) convertView.findViewById(R.id.desc_text_view);
			holder.img_look = (ImageView) convertView.findViewById(R.id.img_look);
			holder.show_time = (TextView) convertView.findViewById(R.id.show_time);
			holder.user_icon = (ImageView) convertView.findViewById(R.id.user_icon);
			holder.user_name = (TextView) convertView.findViewById(R.id.user_name);

			holder.user_name.setText(Html.fromHtml(entity.getNickname()));
			if (!TextUtils.isEmpty(entity.getAvatar())) {
				if (AppSession.getInstance().getUserInfo() != null) {
					// A fixed avatar URL shows the local man_title drawable instead of the image
					// when the signed-in user's sex is 2; other sessions load it from the network.
					if ("http://cdn.app.example/cdn/jy/hotline.png".equals(entity.getAvatar())
							&& AppSession.getInstance().getUserInfo().sex == 2) {
						holder.user_icon.setImageResource(R.drawable.man_title);
					} else {
						imageLoad.displayImage(entity.avatar, holder.user_icon, options, animateFirstListener);
					}
				} else {
					holder.user_icon.setImageResource(R.drawable.user_qw_icon_default);
				}
			} else {
				holder.user_icon.setImageResource(R.drawable.user_qw_icon_default);
			}


			// Empty height is normalised to "" so the description line does not contain a null.
			if (TextUtils.isEmpty(entity.getShengao())) {
				entity.setShengao("");
			}

			// The same fixed avatar URL gets an empty description; otherwise a missing or "null"
			// age shows 保密 and the rest show age, height and location.
			if ("http://cdn.app.example/cdn/jy/hotline.png".equals(entity.getAvatar())) {
				holder.desc_text_view.setText("");
			} else {
				if (TextUtils.isEmpty(entity.getAge()) || "null".equals(entity.getAge())) {
					holder.desc_text_view.setText("保密");
				} else {
					holder.desc_text_view
							.setText(entity.getAge() + "岁 " + entity.getShengao() + entity.getLocal());
				}
			}

			// img_look is hidden only when unReaded is true; null and false both show it.
			if (entity.unReaded == null) {
				holder.img_look.setVisibility(View.VISIBLE);
			} else {
				if (entity.unReaded) {
					holder.img_look.setVisibility(View.GONE);
				} else {
					holder.img_look.setVisibility(View.VISIBLE);
				}
			}
			// time is passed to Date as milliseconds since the epoch.
			holder.show_time.setText(DateUtils.formatSmartDate(new Date(entity.time)));

			return convertView;
		}

	}

	/**
	 * view暂存器
	 */
	class ViewHolder {
		TextView desc_text_view;
		ImageView img_look;
		TextView show_time;
		ImageView user_icon;
		TextView user_name;
	}

	/**
	 * 下拉刷新
	 */
	@Override
	public void onRefresh() {
		listview.setRefreshTime(AppUtils.getCurrentDateTime());
		page = 0;
		// Pull-to-refresh reloads only the first 10 letters, dropping any later pages already
		// shown.
		privateUsers = ChatDbManager.getInstance().getPrivateLetters(10, page);
		if (privateUsers != null) {
			tv_noData.setVisibility(View.GONE);
		}
		adapter.notifyDataSetChanged();
		onLoad();
	}

	@Override
	public void onLoadMore() {
		// Example: after page 0, this asks for page 1 (rows 11 to 20); an empty result sets page
		// back to 0 so the next pull asks for page 1 again.
		page++;
		List<PrivateLetterEntity> moreDatas = ChatDbManager.getInstance()
				.getPrivateLetters(10, page);
		if (moreDatas != null) {
			onLoad();
			privateUsers.addAll(moreDatas);
		}
		if (moreDatas.size() == 0) {
			page--;
		}
		adapter.notifyDataSetChanged();
	}

	public void onLoad() {
		// Both indicators are stopped because onLoad ends either a refresh or a load-more.
		listview.stopRefresh();
		listview.stopLoadMore();
	}

	DisplayImageOptions options;
	DisplayImageOptions options_one;
	ImageLoader imageLoad = ImageLoader.getInstance();

	// 广场人数
	class ImageAdapter extends RecyclerView.Adapter<ImageAdapter.MyViewHolder> {

		/**
		 * Resolves to ImageAdapter's own nested listener, whose history belongs to this adapter
		 * and starts empty whenever initRecylerView makes a new one.
		 */
		private ImageLoadingListener animateFirstListener = new AnimateFirstDisplayListener();

		@Override
		public void onBindViewHolder(final MyViewHolder holder, int position) {
			// info is the UserInfo held in mUserinfos, so isHelloed set in the click handlers
			// stays with that user across re-binds.
			final UserInfo info = mUserinfos.get(position);
			imageLoad.displayImage(mUserinfos.get(position).avatar, holder.sdv_icon, options_one, animateFirstListener);
			holder.rl_ganxingquren.setOnClickListener(new OnClickListener() {

				@Override
				public void onClick(View v) {
					// isHelloed blocks repeat greetings; the first tap greys the button to white
					// on gray.
					if (!info.isHelloed) {
						sayHelloToSomeOne(info.user_id, info.nickname, info.avatar, 6, null, info.isroot, "ty");
						info.isHelloed = true;
						holder.iv_top_photo.setTextColor(Color.WHITE);
						holder.iv_top_photo.setBackgroundColor(Color.GRAY);
					}

				}
			});
			// The button repeats the container's handler so a tap on either sends the same single
			// greeting.
			holder.iv_top_photo.setOnClickListener(new OnClickListener() {

				@Override
				public void onClick(View v) {
					if (!info.isHelloed) {
						sayHelloToSomeOne(info.user_id, info.nickname, info.avatar, 6, null, info.isroot, "ty");
						info.isHelloed = true;
						holder.iv_top_photo.setTextColor(Color.WHITE);
						holder.iv_top_photo.setBackgroundColor(Color.GRAY);
					}
				}
			});
		}

		@Override
		public MyViewHolder onCreateViewHolder(ViewGroup viewGroup, int arg1) {
			return new MyViewHolder(LayoutInflater.from(getActivity()).inflate(R.layout.image_recy_item, viewGroup,
					false));
		}

		@Override
		public int getItemCount() {
			return mUserinfos.size();
		}

		/**
		 * 图片加载监听
		 */
		class AnimateFirstDisplayListener extends SimpleImageLoadingListener {

			/**
			 * Per-instance list of URIs already faded in; synchronized because image callbacks and
			 * binding may touch it from different threads.
			 */
			final List<String> displayedImages = Collections.synchronizedList(new LinkedList<String>());

			@Override
			public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
				if (loadedImage != null) {
					ImageView imageView = (ImageView) view;
					boolean firstDisplay = !displayedImages.contains(imageUri);
					if (firstDisplay) {
						// Only the first successful load of each URI fades in, over 500 ms; later
						// loads of it appear without animation.
						FadeInBitmapDisplayer.animate(imageView, 500);
						displayedImages.add(imageUri);
					}
				}
			}
		}

		/**
		 * Caches the container, avatar and greeting button once per inflated item, so
		 * onBindViewHolder does no lookups.
		 */
		class MyViewHolder extends RecyclerView.ViewHolder {
			RelativeLayout rl_ganxingquren;
			ImageView sdv_icon;
			Button iv_top_photo;

			public MyViewHolder(View view) {
				super(view);
				rl_ganxingquren = (RelativeLayout) view.findViewById(R.id.rl_ganxingquren);
				sdv_icon = (ImageView) view.findViewById(R.id.sdv_icon);
				iv_top_photo = (Button) view.findViewById(R.id.search_list_item_user_hello);
			}
		}
	}

	/**
	 * 图片加载监听
	 */
	static class AnimateFirstDisplayListener extends SimpleImageLoadingListener {

		/**
		 * Static, so every MyAdapter shares one set of faded-in URIs for as long as the class is
		 * loaded.
		 */
		static final List<String> displayedImages = Collections.synchronizedList(new LinkedList<String>());

		@Override
		public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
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
