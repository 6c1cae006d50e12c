package com.ixnetor.xiangyuehui.fragment;

import android.graphics.Bitmap;
import android.os.Bundle;
import android.text.Html;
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
import com.ixnetor.xiangyuehui.entity.LastContactEntity;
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

public class LastContactsFragment extends BaseFragment implements AdapterView.OnItemClickListener, ListRefreshListener{
	protected XListView listview;
	protected TextView tv_noData;
	private View view;
	private int page = 0;
	List<LastContactEntity> listContects = new ArrayList<LastContactEntity>();
	private MyAdapter adapter;
	public void initView() {
		listview = (XListView) view.findViewById(R.id.listview);
		tv_noData = (TextView) view.findViewById(R.id.tv_noData);
		listview.setOnItemClickListener(this);
		EventBus.getDefault().register(this);
		initListView();
		options = new DisplayImageOptions.Builder()
				.showStubImage(R.drawable.user_qw_icon_default)
				.showImageForEmptyUri(R.drawable.user_qw_icon_default)
				.showImageOnFail(R.drawable.user_qw_icon_default)
				.cacheInMemory(true)
				.cacheOnDisc(true)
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

	ImageLoader imageLoad = ImageLoader.getInstance();
	DisplayImageOptions options;
	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		if(position != 0){//第0项为占位item
			LastContactEntity entity = listContects.get(position-1);
			Bundle bundle = new Bundle();
			UserInfo info = new UserInfo();
			info.user_id = entity.user_id;
			info.avatar = entity.avatar;
			info.userlocal = entity.local;
			info.shengao = entity.shengao;
			info.nickname = entity.nickname;
			info.age = entity.age;
			info.time = entity.time;
			PrivateletterNotificationManager.getInstance().cancelNotification(entity.user_id);
			if(!entity.unReaded){//标记为已读
				listContects.get(position-1).unReaded = true;
				ChatDbManager.getInstance().setLastContactUnread(true, entity.user_id);
				EventBus.getDefault().post("1","buttom.tag.update.unread.msg");
				adapter.notifyDataSetChanged();
			}
			
			bundle.putSerializable("userInfo", info);
			intent2Activity(MessageActivity.class, bundle);
		}
	}

	@Override
	public void onRefresh() {
		onReflashList("");
	}

	@Override
	public void onLoadMore() {
		page++;
		getData();
		onLoad();		
	}

	@Subcriber(tag = "privateletterfragment.tag.list.refush")
	public void onReflashList(String str){
		this.page = 0;
		listContects.clear();
		getData();		
	}
	private void getData(){
		List<LastContactEntity> list = ChatDbManager.getInstance().getLastContacts(10,page);
		if(list != null) listContects.addAll(list);
		if(listContects.size() >0 ){
			tv_noData.setVisibility(View.INVISIBLE);
		}
		onLoad();
		adapter.notifyDataSetChanged();
	}
	private void initListView() {
		if (adapter == null) {
			adapter = new MyAdapter(this);
			listview.setAdapter(adapter);
		} else {
			listview.setAdapter(adapter);
		}
		listview.setXListViewListener(this);
		listview.setPullLoadEnable(true);
		listview.setRefreshTime(AppUtils.getCurrentDateTime());
	}

	public void onLoad() {
		listview.stopRefresh();
		listview.stopLoadMore();
	}

	@Override
	public void setUserVisibleHint(boolean isVisibleToUser) {
		super.setUserVisibleHint(isVisibleToUser);
		if (isVisibleToUser && view != null) {
			page = 0;
			listContects.clear();
			getData();
		}
	}

	static class AnimateFirstDisplayListener extends SimpleImageLoadingListener {

		static final List<String> displayedImages = Collections
				.synchronizedList(new LinkedList<String>());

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

	static class MyAdapter extends BaseAdapter {
		private ImageLoadingListener animateFirstListener = new AnimateFirstDisplayListener();
		
		final LastContactsFragment fragment;
		MyAdapter(LastContactsFragment fragmt)
		{
			fragment = fragmt;
		}
		@Override
		public int getCount() {
			return fragment.listContects.size();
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
		public View getView(int position, View convertView, ViewGroup arg2) {
			LastContactEntity entity = fragment.listContects.get(position);
			ViewHolder holder;
			if (convertView == null) {
				convertView = LayoutInflater.from(fragment.mContext).inflate(
						R.layout.listview_item_contacts, null);
				holder = new ViewHolder(fragment);
				convertView.setTag(holder);
			} else {
				holder = (ViewHolder) convertView.getTag();
			}
			holder.user_icon = (ImageView) convertView.findViewById(R.id.user_icon);
			holder.nick_name = (TextView) convertView.findViewById(R.id.nick_name);
			holder.desc_text_view = (TextView) convertView.findViewById(R.id.desc_text_view);
			holder.img_look = (ImageView) convertView.findViewById(R.id.img_look);
			holder.show_time = (TextView) convertView.findViewById(R.id.show_time);
			if(!TextUtils.isEmpty(entity.avatar))
				fragment.imageLoad.displayImage(entity.avatar, holder.user_icon,
						fragment.options, animateFirstListener);
			else
				holder.user_icon.setImageResource(R.drawable.user_qw_icon_default);
			AppLogger.error("详细信息", entity.toString());
			holder.nick_name.setText(Html.fromHtml(entity.nickname));
			if(TextUtils.isEmpty(entity.getShengao())){
				entity.setShengao("");
			}
			if(TextUtils.isEmpty(entity.getAge())||"null".equals(entity.getAge())){
				holder.desc_text_view.setText("保密");
			}else {
				holder.desc_text_view.setText(entity.getAge() + "岁 " + entity.getShengao());
			}
			if(!entity.unReaded){
				holder.img_look.setVisibility(View.VISIBLE);
			}else{
				holder.img_look.setVisibility(View.GONE);
			}
			holder.show_time.setText(DateUtils.formatSmartDate(new Date(entity.time)));
			return convertView;
		}
	}

	static class ViewHolder {
		ImageView user_icon;
		TextView nick_name;
		TextView desc_text_view;
		ImageView img_look;
		TextView show_time;
		final LastContactsFragment fragment;
		ViewHolder(LastContactsFragment fragmt)
		{
			fragment = fragmt;
		}
	}
}
