/*
 * Shows the users the current account follows in a pull-to-refresh XListView and opens a user's
 * profile when their row is tapped. Becoming visible, pulling to refresh and pulling to load more
 * all call getAttentionList. That call fetches the followed list and replaces attentionLists with
 * the response's users. It then toggles the empty-state text and notifies MyAdapter, which binds
 * each UserInfo to a search_list_item row with an avatar and a greeting button. The network
 * callbacks use listview, tv_noData and adapter, which are only assigned once onCreateView has run
 * initView.
 */
package com.ixnetor.xiangyuehui.fragment;

import android.graphics.Bitmap;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.android.volley.VolleyError;
import com.google.gson.JsonObject;
import com.ixnetor.tongchengyuai.R;
import com.ixnetor.xiangyuehui.activity.OtherInfoActivity;
import com.ixnetor.xiangyuehui.base.BaseFragment;
import com.ixnetor.xiangyuehui.doMain.SearchListItem;
import com.ixnetor.xiangyuehui.doMain.UserInfo;
import com.ixnetor.xiangyuehui.net.ApiService;
import com.ixnetor.xiangyuehui.net.ResponseCallback;
import com.ixnetor.xiangyuehui.utils.AppUtils;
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
import java.util.LinkedList;
import java.util.List;

public class AttentionFragment extends BaseFragment implements OnItemClickListener,ListRefreshListener{
	
	protected XListView listview;
	private View view;
	MyAdapter adapter;
protected TextView tv_noData;

	ImageLoader imageLoad = ImageLoader.getInstance();
	DisplayImageOptions options;
	/**
	 * Set to 0 by refresh and increased by load-more; it only picks one of the two branches in
	 * onSuccess and is not passed to the request.
	 */
	int page = 0;
	/**
	 * Backing list for MyAdapter and for the row-to-user lookup in onItemClick; it is only
	 * replaced on a successful fetch.
	 */
	List<UserInfo> attentionLists = new ArrayList<UserInfo>();
/**
 * The empty string is passed as-is; the result code "200" marks success, and any other code leaves
 * the list and the view unchanged.
 */
private void getAttentionList(){
	
	ApiService.fetchFollowedList("",new ResponseCallback<JsonObject>(){

		@Override
		protected void onError(VolleyError e) {
			// Both callbacks first end any refresh or load-more animation, so the header or footer
			// never stays spinning.
			onLoad();
			netError(e);
			
		}

		@Override
		protected void onSuccess(JsonObject data) {
			onLoad();
			SearchListItem searchList = AppUtils.fromJson(data.toString(),SearchListItem.class);
			if ("200".equals(searchList.result)) {
				if (attentionLists.size()>0&&page==0) {
					tv_noData.setVisibility(View.GONE);
				}
				// Both branches clear and refill, so after any successful call the list equals
				// exactly the latest response's users.
				if (page==0) {
					attentionLists.clear();
					attentionLists.addAll(searchList.users);
				}else{
					attentionLists.clear();
					attentionLists.addAll(searchList.users);
				}
				// This check decides the final visibility of the empty-state text, whatever the
				// earlier page-0 check did.
				if(attentionLists.size()==0){
					tv_noData.setVisibility(View.VISIBLE);
				}else{
					tv_noData.setVisibility(View.GONE);
				}
				adapter.notifyDataSetChanged();
			}
		}
	});
	
}
	private void initListView(){
		// Both branches attach the adapter, so a recreated view reuses the existing adapter and
		// its data.
		if (adapter==null) {
			adapter=new MyAdapter();
			listview.setAdapter(adapter);
		}else {
			listview.setAdapter(adapter);
		}
		
		listview.setOnItemClickListener(this);
		listview.setXListViewListener(this);
		listview.setPullLoadEnable(true);
		listview.setRefreshTime(AppUtils.getCurrentDateTime());
		
	}
	public void initView() {
		listview = (XListView) view.findViewById(R.id.listview);
		 tv_noData=(TextView) view.findViewById(R.id.tv_noData);
		// Rows show the default user icon while loading, for an empty URI and on failure; images
		// are cached in memory and on disk and drawn with corners rounded at radius 20.
		options = new DisplayImageOptions.Builder().showStubImage(R.drawable.user_icon_default).showImageForEmptyUri(R.drawable.user_icon_default).showImageOnFail(R.drawable.user_icon_default).cacheInMemory(true).cacheOnDisc(true).displayer(new RoundedBitmapDisplayer(20)).build();
		initListView();
		tv_noData.setText("暂无关注的人");
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		view = inflater.inflate(R.layout.fragment_attention, null);
		initView();
		return view;
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		// position 0 is the list header
		if (position != 0) {
			Bundle bundle = new Bundle();
			// The row index is one past the list index because of the header, so row 3 shows
			// attentionLists.get(2).
			bundle.putLong("userId", attentionLists.get(position - 1).user_id);
			bundle.putBoolean("HideNextOne", true);
			intent2Activity(OtherInfoActivity.class, bundle);
		}
		
	}
	/**
	 * Called from both network callbacks to stop whichever indicator is active.
	 */
	public void onLoad(){
		listview.stopRefresh();
		listview.stopLoadMore();
	}

	@Override
	public void onLoadMore() {
		// Load-more and refresh both refetch the same list; only the page value differs.
		page++;
		getAttentionList();
		
	}

	@Override
	public void onRefresh() {
		page=0;
		getAttentionList();
		
	}
	class MyAdapter extends BaseAdapter {

		/**
		 * One listener per adapter, but the set of already-shown URIs it checks is static and
		 * shared.
		 */
		private ImageLoadingListener animateFirstListener = new AnimateFirstDisplayListener();

		@Override
		public int getCount() {
			return attentionLists.size();
		}

		@Override
		public Object getItem(int position) {
			// Returns the position itself, not the UserInfo, and every item id is 0.
			return position;
		}

		@Override
		public long getItemId(int position) {
			return 0;
		}

		@Override
		public View getView(final int position, View convertView, ViewGroup parent) {
			final UserInfo info = attentionLists.get(position);
			ViewHolder holder = null;
			if (convertView == null) {
				convertView = View.inflate(mContext, R.layout.search_list_item, null);
				holder = new ViewHolder();
				convertView.setTag(holder);
			} else {
				holder = (ViewHolder) convertView.getTag();
			}
			// Views are looked up on every bind, including when the holder was reused from
			// convertView.
			holder.search_list_item_user_headphoto = (ImageView) convertView.findViewById(R.id.search_list_item_user_headphoto);
			holder.search_list_item_user_nickname = (TextView) convertView.findViewById(R.id.search_list_item_user_nickname);
			holder.search_list_item_user_age = (TextView) convertView.findViewById(R.id.search_list_item_user_age);
			holder.search_list_item_user_area = (TextView) convertView.findViewById(R.id.search_list_item_user_area);
			holder.search_list_item_user_height = (TextView) convertView.findViewById(R.id.search_list_item_user_height);
			holder.search_list_item_user_income = (TextView) convertView.findViewById(R.id.search_list_item_user_income);
			holder.search_list_item_user_hobby = (TextView) convertView.findViewById(R.id.search_list_item_user_hobby);
			holder.search_list_item_user_chracter = (TextView) convertView.findViewById(R.id.search_list_item_user_chracter);
			holder.search_list_item_user_hello = (ImageView) convertView.findViewById(R.id.search_list_item_user_hello);
			if (!TextUtils.isEmpty(info.avatar)) {
				imageLoad.displayImage(info.avatar, holder.search_list_item_user_headphoto, options, animateFirstListener);
			} else {
				holder.search_list_item_user_headphoto.setImageResource(R.drawable.user_icon_default);
			}
			holder.search_list_item_user_nickname.setText(info.nickname);
			holder.search_list_item_user_age.setText(info.nianling);
			holder.search_list_item_user_height.setText(info.shengao);
			holder.search_list_item_user_income.setText(info.yshouru);
			holder.search_list_item_user_hobby.setText(info.waihao);
			holder.search_list_item_user_chracter.setText(info.wxingge);
			// isHelloed is recomputed from the server's havehello value on every bind: 1 means
			// already greeted, and any other value means not yet.
			if (1==info.havehello) {
				info.isHelloed=true;
			} else {
				info.isHelloed=false;
			}
			if (info.isHelloed) {
				holder.search_list_item_user_hello.setBackgroundResource(R.drawable.list_item_user_btn_bg_press);
				holder.search_list_item_user_hello.setEnabled(false);
			} else {
				holder.search_list_item_user_hello.setEnabled(true);
				holder.search_list_item_user_hello.setBackgroundResource(R.drawable.list_item_user_btn_bg_default);
			}
			holder.search_list_item_user_hello.setOnClickListener(new OnClickListener() {
				
				@Override
				public void onClick(View v) {
					// The guard stops a second greeting for the same user while isHelloed is true.
					// After sending, the button is drawn as pressed and disabled without waiting
					// for a reply.
					if (!info.isHelloed)
					{
						sayHelloToSomeOne(info.user_id, info.nickname, info.avatar, 1, null, info.isroot, "ty");
						v.setBackgroundResource(R.drawable.list_item_user_btn_bg_press);
						info.isHelloed=true;
						v.setEnabled(false);
					}
				}
			});
			
			return convertView;
		}

		class ViewHolder {
			ImageView search_list_item_user_headphoto;
			TextView search_list_item_user_nickname;
			TextView search_list_item_user_age;
			TextView search_list_item_user_area;
			TextView search_list_item_user_height;
			TextView search_list_item_user_income;
			TextView search_list_item_user_hobby;
			TextView search_list_item_user_chracter;
			ImageView search_list_item_user_vip;
			ImageView search_list_item_user_hello;

		}

	}
	static class AnimateFirstDisplayListener extends SimpleImageLoadingListener {

		/**
		 * Static and synchronized, so image-loader callbacks from any thread and any instance
		 * share one record of URIs that have already faded in.
		 */
		static final List<String> displayedImages = Collections.synchronizedList(new LinkedList<String>());

		@Override
		public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
			if (loadedImage != null) {
				ImageView imageView = (ImageView) view;
				// A URI fades in over 500 ms only the first time it loads in this process; later
				// loads, and callbacks with a null bitmap, are shown without animation.
				boolean firstDisplay = !displayedImages.contains(imageUri);
				if (firstDisplay) {
					FadeInBitmapDisplayer.animate(imageView, 500);
					displayedImages.add(imageUri);
				}
			}
		}
	}
	@Override
	public void setUserVisibleHint(boolean isVisibleToUser) {
		super.setUserVisibleHint(isVisibleToUser);
		// The list is fetched again each time the fragment becomes visible, not only on first
		// display.
		if (isVisibleToUser) {
			getAttentionList();
		}
	}
}
