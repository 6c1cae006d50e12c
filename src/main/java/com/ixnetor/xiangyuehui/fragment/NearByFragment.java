/*
 * Shows a paged list of nearby users sorted by distance, and lets the user open a profile, greet
 * one person from a row, or greet a whole batch at once with the group button. onCreate registers
 * with EventBus, builds the views and fetches page 1. Pull-to-refresh resets page to 1 and
 * replaces lists, while load-more or stopping at the bottom increments page and appends. lists is
 * the shared state: the greeting paths set havehello to 1, and the adapter turns that into a
 * pressed, disabled greet button. An item click remembers the tapped row so a later bus event can
 * mark it greeted.
 */
package com.ixnetor.xiangyuehui.fragment;

import android.app.Dialog;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.android.volley.VolleyError;
import com.google.gson.JsonObject;
import com.ixnetor.tongchengyuai.R;
import com.ixnetor.xiangyuehui.activity.MyPhotoAlbumActivity;
import com.ixnetor.xiangyuehui.activity.OtherInfoActivity;
import com.ixnetor.xiangyuehui.base.BaseActivity;
import com.ixnetor.xiangyuehui.doMain.NearByListItem;
import com.ixnetor.xiangyuehui.doMain.UserInfo;
import com.ixnetor.xiangyuehui.net.ApiService;
import com.ixnetor.xiangyuehui.net.ResponseCallback;
import com.ixnetor.xiangyuehui.session.AppSession;
import com.ixnetor.xiangyuehui.utils.AppLogger;
import com.ixnetor.xiangyuehui.utils.AppUtils;
import com.ixnetor.xiangyuehui.utils.PrefUtils;
import com.ixnetor.xiangyuehui.utils.TitleBarBuilder;
import com.ixnetor.xiangyuehui.view.DrawableCenterTextView;
import com.ixnetor.xiangyuehui.view.listview.XListView;
import com.ixnetor.xiangyuehui.callback.ListRefreshListener;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.display.RoundedBitmapDisplayer;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.simple.eventbus.EventBus;
import org.simple.eventbus.Subcriber;

public class NearByFragment extends BaseActivity implements View.OnClickListener, AbsListView.OnScrollListener, ListRefreshListener{

	protected DrawableCenterTextView ll_group_greets;
	protected XListView listview;
	private ImageView iv_titlebar_iv_left;
	MyAdapter myAdapter;
	/**
	 * Backing data for the adapter, which reads this field on every call, so replacing it for page
	 * 1 is picked up after notifyDataSetChanged.
	 */
	List<UserInfo> lists = new ArrayList<UserInfo>();
	/**
	 * 1-based page sent to the server: reset to 1 on refresh and incremented before each load-more
	 * request.
	 */
	int page = 1;
	ImageLoader imageLoad = ImageLoader.getInstance();
	DisplayImageOptions options;
	/**
	 * The greet button and list index of the last tapped row, set in itemClick and read by
	 * sayHelloPress; currentIv is null until a row is tapped.
	 */
	ImageView currentIv;
	int currentPosition = 0;

	/**
	 * Held in a field so the dialog's own button listeners can dismiss it.
	 */
	Dialog dialog;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.fragment_nearby);
		// Paired with the unregister in onDestroy, so sayHelloPress receives events only while
		// this screen exists.
		EventBus.getDefault().register(this);
		initView();
		initData();
	}
	@Override
	protected void onDestroy() {
		super.onDestroy();
		EventBus.getDefault().unregister(this);
	}
	public void initData() {
		loadNearByList();
	}

	public void initView() {
		iv_titlebar_iv_left = (ImageView)findViewById(R.id.titlebar_iv_left);
		iv_titlebar_iv_left.setBackgroundResource(R.drawable.btn_back);
		iv_titlebar_iv_left.setVisibility(View.VISIBLE);

		ll_group_greets=(DrawableCenterTextView) findViewById(R.id.ll_group_greets);
		listview=(XListView) findViewById(R.id.listview);

		ll_group_greets.setOnClickListener(this);
		iv_titlebar_iv_left.setOnClickListener(this);
		
		// Avatar options: the default user icon shows while loading, for an empty URI and on
		// failure; images are cached in memory and on disk and drawn with corner radius 20.
		options = new DisplayImageOptions.Builder()
		.showStubImage(R.drawable.user_icon_default)
		.showImageForEmptyUri(R.drawable.user_icon_default)
		.showImageOnFail(R.drawable.user_icon_default)
		.cacheInMemory(true)
		.cacheOnDisc(true)
		.displayer(new RoundedBitmapDisplayer(20))
		.build();
		
		// Both setup steps use listview, assigned above; myAdapter must exist before initData's
		// response calls notifyDataSetChanged on it.
		initHead();
		initListView();
		itemClick();
	}

	private void initHead() {
			new TitleBarBuilder(this).setTitle("附近").getTitleBarView();
	}

	private void initListView() {
		// Enables the footer load-more and routes onRefresh and onLoadMore back to this class
		// through ListRefreshListener.
		listview.setPullLoadEnable(true);
		listview.setXListViewListener(this);
		myAdapter = new MyAdapter();
		listview.setAdapter(myAdapter);
		listview.setRefreshTime(AppUtils.getCurrentDateTime());
		listview.setOnScrollListener(this);
	}
	
	/**
	 * 列表点击事件
	 */
	public void itemClick() {
		listview.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				
				// Position 0 is ignored and other positions are shifted down by one to index
				// lists, e.g. tapping position 3 opens lists.get(2).
				if (position != 0) {
					// The tapped row's greet button and index are kept so sayHelloPress can later
					// mark this row as greeted.
					currentIv = (ImageView) view.findViewById(R.id.search_list_item_user_hello);
					
					currentPosition = position -1;
					
					Bundle bundle = new Bundle();
					bundle.putSerializable("userInfo", lists.get(position -1));
					intent2Activity(OtherInfoActivity.class, bundle);
				}
			}
		});
	}
	
	
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.titlebar_iv_left:
			finish();
			break;
		// A user with sex 1, no avatar, and vip_level or write_letter above 0 gets a prompt
		// instead of a group greeting; its confirm button opens MyPhotoAlbumActivity, and both
		// buttons close the dialog.
		case R.id.ll_group_greets:
			
			// 头像为空的男用户发起群打招呼就提示上传头像
			if (AppSession.getInstance().getUserInfo().sex == 1 && TextUtils.isEmpty(AppSession.getInstance().getUserInfo().avatar) 
					&& (AppSession.getInstance().getUserInfo().vip_level > 0 || AppSession.getInstance().getUserInfo().write_letter>0)) {
				if (AppSession.getInstance().getUserInfo().sex == 1 && TextUtils.isEmpty(AppSession.getInstance().getUserInfo().avatar) 
						&& (AppSession.getInstance().getUserInfo().vip_level > 0 || AppSession.getInstance().getUserInfo().write_letter>0)) {
					dialog = showMyDialog("温馨提示", "发出去的招呼没有收到回复，快去上传头像吧，回复率提高10倍！", new View.OnClickListener() {

						@Override
						public void onClick(View v) {
							Intent intent =new Intent(NearByFragment.this,MyPhotoAlbumActivity.class);
							startActivity(intent);
							dialog.dismiss();
						}
					}, new View.OnClickListener() {

						@Override
						public void onClick(View v) {
							dialog.dismiss();
						}
					});
					dialog.show();
				}
			} else {
				// Walks every loaded user whose havehello is not 1. If that user's isroot is 0 and
				// the current user has write_letter above 0 or sex 2, they are greeted one by one
				// with type 5. All others are appended to sb as "id," and counted in index.
				// Handled users get havehello 1, so a second tap skips them.
				StringBuffer sb = new StringBuffer();
				int index = 0;
				for (int i = 0; i < lists.size(); i++) {
					if (1 != lists.get(i).havehello) { //1:已发打招呼,0 ：未发
						
						// Example: with write_letter 2, a user whose isroot is 0 is greeted
						// individually, while one with isroot 1 still goes into the batch.
						if (0 == lists.get(i).isroot && (AppSession.getInstance().getUserInfo() != null
								&& AppSession.getInstance().getUserInfo().write_letter > 0)) {
							if (!lists.get(i).isHelloed) {
								sayHelloToSomeOne(lists.get(i).user_id, lists.get(i).nickname, lists.get(i).avatar, 5, null, lists.get(i).isroot);
								lists.get(i).havehello = 1;  //1:已发打招呼,0 ：未发
							}
							
							continue;
						}
						
						if (0 == lists.get(i).isroot && (AppSession.getInstance().getUserInfo() != null
								&& AppSession.getInstance().getUserInfo().sex == 2)) {
							if (!lists.get(i).isHelloed) {
								sayHelloToSomeOne(lists.get(i).user_id, lists.get(i).nickname, lists.get(i).avatar, 5, null, lists.get(i).isroot);
								lists.get(i).havehello = 1;  //1:已发打招呼,0 ：未发
							}
							continue;
						} 
						++index;
						lists.get(i).havehello = 1;  //1:已发打招呼,0 ：未发
						sb.append(lists.get(i).user_id + ",");
					}
				}
				AppLogger.error("sb---", sb.toString());
				// Turns the trailing-comma list into a bracketed one: "12,34," becomes "[12,34,"
				// after the insert, "[12,34" after the delete and "[12,34]" after the append. With
				// no batched users sb stays empty, and helloGroup still receives an empty string
				// and a count of 0.
				if (!TextUtils.isEmpty(sb.toString())) {
					sb.insert(0, "[");
					sb.delete(sb.length() -1, sb.length());
					sb.append("]");
				}
				AppLogger.debug("群打招呼id", sb.toString());
				helloGroup(sb.toString(), index);
				
			}
		default:
			break;
		}
	}
	
	/**
	 * Binds one row per entry in lists; getCount follows lists.size(), so the list view has to be
	 * notified whenever lists changes.
	 */
	public class MyAdapter extends BaseAdapter{
		private ImageLoadingListener animateFirstListener = new AnimateFirstDisplayListener();
		@Override
		public int getCount() {
			return lists.size();
		}
		@Override
		public Object getItem(int position) {
			return 1;
		}
		@Override
		public long getItemId(int position) {
			return 1;
		}
		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			// Rows are recycled, so every view below is set on each call, including visibility and
			// the greet button state, so that no value from the row's previous user stays visible.
			final UserInfo info=lists.get(position);
			ViewHolder holder;
			if (convertView == null) {
				convertView = View.inflate(mContext, R.layout.nearby_list_item, null);
				holder = new ViewHolder();
				convertView.setTag(holder);
			}else {
				holder = (ViewHolder) convertView.getTag();
			}
			holder.iv_nearby_person_item_headphoto = (ImageView)convertView.findViewById(R.id.iv_nearby_person_item_headphoto);
			holder.search_list_item_user_hello=(ImageView) convertView.findViewById(R.id.search_list_item_user_hello);
			holder.tv_nearby_person_item_age = (TextView)convertView.findViewById(R.id.tv_nearby_person_item_age);
			holder.tv_nearby_person_item_nickname = (TextView)convertView.findViewById(R.id.tv_nearby_person_item_nickname);
			holder.tv_nearby_person_item_distance=(TextView) convertView.findViewById(R.id.tv_nearby_person_item_distance);
			holder.tv_nearby_person_item_height = (TextView)convertView.findViewById(R.id.tv_nearby_person_item_height);
			holder.tv_nearby_person_item_income = (TextView)convertView.findViewById(R.id.tv_nearby_person_item_income);
			holder.tv_nearby_person_item_hobby = (TextView)convertView.findViewById(R.id.tv_nearby_person_item_hobby);
			holder.tv_nearby_person_item_chracter=(TextView) convertView.findViewById(R.id.tv_nearby_person_item_chracter);

			// An empty avatar sets the default icon directly instead of calling the image loader.
			if (!TextUtils.isEmpty(info.avatar)) {
				imageLoad.displayImage(info.avatar, holder.iv_nearby_person_item_headphoto, options,animateFirstListener );
			} else {
				holder.iv_nearby_person_item_headphoto.setImageResource(R.drawable.user_icon_default);
			}
			holder.tv_nearby_person_item_age.setText(info.nianling+"岁");
			holder.tv_nearby_person_item_nickname.setText(info.nickname);
			holder.tv_nearby_person_item_distance.setText(info.distance+"km");
			holder.tv_nearby_person_item_height.setText(info.shengao);
			holder.tv_nearby_person_item_income.setText(info.yshouru);
			
			
			// Character tags from wxingge come first, then entries from waihao. Items equal to " "
			// or "null" are dropped. With wxingge "a" and waihao "c,d" the list is [a,c,d]:
			// character shows "a" and hobby shows "c,d" (at most two of each).
			List<String> allStrings = new ArrayList<String>();
			// split drops trailing empty strings, and only entries exactly equal to " " or "null"
			// are filtered, so "a, b" keeps " b" with its leading space.
			if (!TextUtils.isEmpty(info.wxingge)) {
				String [] strings = info.wxingge.split(",");
				for (int i = 0; i < strings.length; i++) {
					if (!" ".equals(strings[i]) && !"null".equals(strings[i])) {
						allStrings.add(strings[i]);
					}
					
				}
			}
			int xinggeCount = allStrings.size(); // 个性标签个数, 兴趣从这里开始
			if (!TextUtils.isEmpty(info.waihao)) {
				String [] strings = info.waihao.split(",");
				for (int i = 0; i < strings.length; i++) {
					if (!" ".equals(strings[i]) && !"null".equals(strings[i])) {
						allStrings.add(strings[i]);
					}
					
				}
			}
			// 复用的行可能隐藏过标签, 先恢复显示
			holder.tv_nearby_person_item_hobby.setVisibility(View.VISIBLE);
			holder.tv_nearby_person_item_chracter.setVisibility(View.VISIBLE);
			// Hobby text shows only when waihao is non-empty, not the string "null", and at least
			// one entry survives filtering; waihao " " yields no entries and hides the view.
			if (info.waihao != null && !info.waihao.equals("") && !info.waihao.equals("null")) {
				
				// Hobby reads the first two entries after the character tags.
				if (allStrings.size() > xinggeCount + 1) {
					String hobby = allStrings.get(xinggeCount) + "," + allStrings.get(xinggeCount + 1);
					holder.tv_nearby_person_item_hobby.setText(hobby);
				}else if(allStrings.size() > xinggeCount) {
					String hobby = allStrings.get(xinggeCount);
					holder.tv_nearby_person_item_hobby.setText(hobby);
				}else {
					holder.tv_nearby_person_item_hobby.setVisibility(View.GONE);
				}
			}else {
				holder.tv_nearby_person_item_hobby.setVisibility(View.GONE);
			}
			
			// Same rule for character tags, using the first xinggeCount entries: wxingge "a,b,c"
			// shows "a,b".
			if (info.wxingge != null && !info.wxingge.equals("") && !info.wxingge.equals("null")) {
				
				if (xinggeCount > 1) {
					String chrecterString = allStrings.get(0) + "," + allStrings.get(1);
					holder.tv_nearby_person_item_chracter.setText(chrecterString);
				}else if(xinggeCount > 0) {
					String chrecterString = allStrings.get(0);
					holder.tv_nearby_person_item_chracter.setText(chrecterString);
				}else {
					holder.tv_nearby_person_item_chracter.setVisibility(View.GONE);
				}
			}else {
				holder.tv_nearby_person_item_chracter.setVisibility(View.GONE);
			}
			
			
			// isHelloed is rebuilt from havehello on each bind, so setting havehello to 1
			// elsewhere shows as a pressed, disabled button only once the row is drawn again.
			if (1 == info.havehello) {
				info.isHelloed=true;
			} else {
				info.isHelloed = false;
			}
			
			if (info.isHelloed) {
				holder.search_list_item_user_hello.setBackgroundResource(R.drawable.list_item_user_btn_bg_press);
				holder.search_list_item_user_hello.setEnabled(false);
			} else {
				holder.search_list_item_user_hello.setEnabled(true);
				holder.search_list_item_user_hello.setBackgroundResource(R.drawable.list_item_user_btn_bg_default);
			}
			
			// Greets this row's user with type 5, passing the tapped button; havehello becomes 1
			// at once, while isHelloed stays false until the next bind.
			holder.search_list_item_user_hello.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View v) {
					if (!info.isHelloed) {
						sayHelloToSomeOne(info.user_id, info.nickname, info.avatar, 5, (ImageView)v,info.isroot);
						info.havehello = 1;
					}
				}
			});
			
			return convertView;
		}
	}
	
	/**
	 * Runs for events posted on this tag while registered; the string payload is not read.
	 */
	@Subcriber(tag = "fragment.tag,sethellopress")
	public void sayHelloPress(String string) {
		if (currentIv == null) return; // no row tapped here
		currentIv.setBackgroundResource(R.drawable.list_item_user_btn_bg_press);
		currentIv.setEnabled(false);
		lists.get(currentPosition).havehello = 1;
	}
	
	class ViewHolder {
		ImageView iv_nearby_person_item_headphoto,search_list_item_user_hello;
		TextView tv_nearby_person_item_age;
		TextView tv_nearby_person_item_nickname;
		TextView tv_nearby_person_item_distance;
		TextView tv_nearby_person_item_height;
		TextView tv_nearby_person_item_income;
		TextView tv_nearby_person_item_hobby;
		TextView tv_nearby_person_item_chracter;
	}
	/**
	 * Stops both the pull-to-refresh and the load-more indicators. It is called from each network
	 * callback and right after a scroll-triggered load.
	 */
	public void onLoad() {
		listview.stopRefresh();
		listview.stopLoadMore();
	}
	@Override
	public void onRefresh() {
		// Uploads the stored coordinates, reloads from page 1, and re-enables the group button so
		// the fresh list can be greeted in bulk again.
		listview.setRefreshTime(AppUtils.getCurrentDateTime());
		upLocation();
		page = 1;
		loadNearByList();
		resumeGroupButton();
	}
	@Override
	public void onLoadMore() {
		// Load-more also re-enables the group button, so users on the appended page can be greeted
		// together.
		page ++ ;
		loadNearByList();
		resumeGroupButton();
	}

	@Override
	public void onScroll(AbsListView view, int firstVisibleItem,
			int visibleItemCount, int totalItemCount) {
		
	}
	@Override
	public void onScrollStateChanged(AbsListView view, int scrollState) {
		switch (scrollState) {
		case AbsListView.OnScrollListener.SCROLL_STATE_IDLE:
			// When scrolling stops with the last row visible, the next page is requested; onLoad
			// then stops the indicators at once instead of waiting for the response.
			if (listview.getLastVisiblePosition() == (listview.getCount() - 1)) {
				onLoadMore();
				onLoad();
			}
			break;
		default:
			break;
		}
	}
	
	
	/**加载附近列表*/
	private void loadNearByList() {
		// Sends an empty first argument and the current page; both callbacks stop the list
		// indicators before anything else.
		ApiService.fetchNearby("", page, new ResponseCallback<JsonObject>() {
			@Override
			protected void onError(VolleyError e) {
				onLoad();
				netError(e);
			}
			@Override
			protected void onSuccess(JsonObject json) {
				onLoad();
				NearByListItem t = AppUtils.fromJson(json.toString(), NearByListItem.class);
				// Only a result of "200" updates the list; any other result leaves lists and the
				// adapter unchanged and is just logged below.
				if ("200".equals(t.result)) {
					/**
					 * 按照距离进行排序
					 */
					for (int i = 0; i < t.users.size(); i++) {
						// Compares the distances as numbers and moves whole users, so each keeps
						// its own distance.
						for(int j=(t.users.size()-1);j>=1;j--){
							// Bubble sort, ascending: each outer pass carries the smallest
							// remaining distance to the front, e.g. 3.2, 0.5, 1.0 ends as 0.5,
							// 1.0, 3.2. A distance that Double.parseDouble cannot read throws
							// NumberFormatException.
							if (Double.parseDouble(t.users.get(j).distance) < Double.parseDouble(t.users.get(j-1).distance)) {
								Collections.swap(t.users, j, j-1);
							}
						}
					}
					for (int i = 0; i < t.users.size(); i++) {
						AppLogger.error("distance", t.users.get(i).distance + "");
					}
					// Page 1 replaces lists and later pages are appended. Each response is sorted
					// on its own, so the combined list is ordered within each page, not across
					// pages.
					if (page == 1) {
						lists.clear();
						lists = t.users;
					} else {
						lists.addAll(t.users);
					}
					
					myAdapter.notifyDataSetChanged();
				}
				AppLogger.debug("附近列表", json.toString());
			}
		});
	}
	
	
	/**
	 * Sends the bracketed id list; count is used only to post on the bus after a 200 result.
	 */
	private void helloGroup(String ids,final int count) {
		ApiService.batchSayHello(ids, "", new ResponseCallback<JsonObject>() {
			
			@Override
			protected void onError(VolleyError e) {
				netError(e);
			}
			
			@Override
			protected void onSuccess(JsonObject json) {
				// Results 200 and 10016 both refresh the rows and switch the group button to its
				// pressed, disabled look, only 200 posts count on the bus tag, and 509 shows the
				// upload-avatar notice.
				int result=json.get("result").getAsInt();
				if (result==200) {
					myAdapter.notifyDataSetChanged();
					ll_group_greets.setBackgroundResource(R.drawable.hi_space_button_press);
					Drawable dr=getResources().getDrawable(R.drawable.hi_space_button_p);
					dr.setBounds(0, 0, dr.getMinimumWidth(), dr.getMinimumHeight());
					ll_group_greets.setCompoundDrawables(dr, null, null, null);
					ll_group_greets.setEnabled(false);
					
					EventBus.getDefault().post(count, "buttom.tag.msg.group.strategy");
					// The session's loading flag is cleared before the listener call, so one set
					// flag leads to at most one call; privateLetterListener is used only when it
					// is set.
					if (AppSession.getInstance().isLoading()) {
						AppSession.getInstance().setLoading(false);
						if (privateLetterListener != null) {
							AppLogger.error("nearby", "fragment");
							privateLetterListener.getPrivateLetter("", "2");
						}
					}
				}
				else if(result==509){
					showYuYinDialog("温馨提示", "无图像用户将限制10次打招呼每天，请上传您的头像");
				}
				else if(result==10016){
					myAdapter.notifyDataSetChanged();
					ll_group_greets.setBackgroundResource(R.drawable.hi_space_button_press);
					Drawable dr=getResources().getDrawable(R.drawable.hi_space_button_p);
					dr.setBounds(0, 0, dr.getMinimumWidth(), dr.getMinimumHeight());
					ll_group_greets.setCompoundDrawables(dr, null, null, null);
					ll_group_greets.setEnabled(false);
				}
				AppLogger.debug("群打招呼", json.toString());
			}
		});
	}
	
	/**
	 * 恢复群打招呼按钮为可用状态
	 */
	private void resumeGroupButton() {
		// Undoes the pressed look that helloGroup applies. setBounds is required because
		// setCompoundDrawables draws a drawable only if its bounds are already set.
		ll_group_greets.setBackgroundResource(R.drawable.hi_space_button_normal);
		Drawable dr=getResources().getDrawable(R.drawable.hi_space_button_normal_icon);
		dr.setBounds(0, 0, dr.getMinimumWidth(), dr.getMinimumHeight());
		ll_group_greets.setCompoundDrawables(dr, null, null, null);
		ll_group_greets.setEnabled(true);
	}
	
	private void upLocation(){
		// Reads the coordinates saved under "Latitude" and "Longitude", with an empty string when
		// absent; success is only logged and errors go to netError.
		ApiService.setLocation(PrefUtils.getString(mContext, "Latitude", ""), 
				PrefUtils.getString(mContext, "Longitude", ""), "", new ResponseCallback<JsonObject>() {
			
			@Override
			protected void onError(VolleyError e) {
				netError(e);
			}
			
			@Override
			protected void onSuccess(JsonObject json) {
				AppLogger.debug("nearBy上传位置成功", json.toString());
			}
		});
		
	}
	
}
