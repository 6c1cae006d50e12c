/*
 * Shows a paged list of matched users in which a row normally holds a group of eight: two large
 * tiles and six small ones, each with a greeting button. Users arrive from the server 40 per page
 * into users. getList cuts them into groups of eight and appends each group to lists, which
 * MyAdapter draws row by row. Stopping a scroll on the last row takes the next group, and the next
 * page is fetched only when fewer than eight users remain; parseData then adds that page's first
 * group. Tapping a tile or a greeting button stores a button in currentIV, and later EventBus
 * events update that button or its user.
 */
package com.ixnetor.xiangyuehui.fragment;

import android.app.Activity;
import android.app.Dialog;
import android.graphics.Bitmap;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AbsListView.OnScrollListener;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.android.volley.VolleyError;
import com.google.gson.JsonObject;
import com.ixnetor.tongchengyuai.R;
import com.ixnetor.xiangyuehui.activity.LimitActivity;
import com.ixnetor.xiangyuehui.activity.MainActivity;
import com.ixnetor.xiangyuehui.activity.OtherInfoActivity;
import com.ixnetor.xiangyuehui.activity.VIPActivity;
import com.ixnetor.xiangyuehui.base.BaseFragment;
import com.ixnetor.xiangyuehui.callback.ListRefreshListener;
import com.ixnetor.xiangyuehui.doMain.TagHello;
import com.ixnetor.xiangyuehui.doMain.UserInfo;
import com.ixnetor.xiangyuehui.doMain.YuanFenListItem;
import com.ixnetor.xiangyuehui.net.ApiService;
import com.ixnetor.xiangyuehui.net.ResponseCallback;
import com.ixnetor.xiangyuehui.session.AppSession;
import com.ixnetor.xiangyuehui.utils.AppLogger;
import com.ixnetor.xiangyuehui.utils.AppUtils;
import com.ixnetor.xiangyuehui.view.listview.XListView;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.display.FadeInBitmapDisplayer;
import com.nostra13.universalimageloader.core.display.RoundedBitmapDisplayer;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;
import com.nostra13.universalimageloader.core.listener.SimpleImageLoadingListener;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;

import org.simple.eventbus.EventBus;
import org.simple.eventbus.Subcriber;

/**
 * 缘分
 */
public class YuanFenFragment extends BaseFragment implements OnClickListener, OnScrollListener, ListRefreshListener {

	/**
	 * Log tag used for the match-list replies and errors in loadData.
	 */
	public static final String TAG = "缘分list";
	/**首次加载数据加载listview**/
	protected XListView listview;
	// 将所有的人员的信息存在里面
	private List<UserInfo> users = new ArrayList<UserInfo>();
	// 将从服务器请求到的数据存在这里
	List<List<UserInfo>> lists = new ArrayList<List<UserInfo>>();
	
	/**
	 * Root view inflated in onCreateView. initView looks up its children, so this must be set
	 * before initView runs.
	 */
	private View view;
	/**
	 * Page number of the last match-list request. onRefresh and initView's first load reset it to
	 * 1, and the scroll handler raises it by one only when getList has no full group left.
	 */
	private int page = 1;
	/**
	 * Gate for scroll-triggered loading. The scroll handler clears it when it starts a load, and
	 * it is set again when getList builds a group or a page request succeeds.
	 */
	Boolean canLoadMore = true;
	/**
	 * Created once in initListView and reattached whenever the view is recreated. parseData,
	 * initView and the scroll handler call notifyDataSetChanged on it after they change lists.
	 */
	private MyAdapter myAdapter;
	/**
	 * Listener supplied from outside through setIntent_close. Every idle scroll calls one of its
	 * two methods.
	 */
	public ListRefreshListener close;
	
	/**
	 * Banner above the list. initView picks its image, and the fragment's own onClick handles its
	 * taps.
	 */
	private ImageView iv_guanggao;
	
	/**
	 * Shared singleton loader that the adapter uses for every avatar.
	 */
	ImageLoader imageLoad = ImageLoader.getInstance();
	/**
	 * Built in initView. The stub, empty-URI and failure images are all the same default tile, and
	 * images are drawn with a corner radius of 20.
	 */
	DisplayImageOptions options;
	
	/**
	 * Holds either the greeting button of the last tapped tile or the tapped greeting button
	 * itself. setAttend and setHello act on the user in its tag.
	 */
	ImageView currentIV;
	/**
	 * Kept as a field so the dialog's own button listeners in onRefresh can dismiss it.
	 */
	Dialog dialog;
	/**
	 * Maps the two-letter codes in UserInfo.userlocal to province names for the area text. A code
	 * that is not in the map looks up as null.
	 */
	HashMap<String, String> mmmap;
	/**
	 * Host activity, used to show the avatar-upload step from the refresh dialog.
	 */
	MainActivity mMainActivity;
	
	@Override
	public void onAttach(Activity mActivity) {
		
		super.onAttach(mActivity);
		// Attaching this fragment to any host other than MainActivity throws ClassCastException
		// here.
		mMainActivity = (MainActivity)mActivity;
	}
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		// The view is inflated with a null parent, so the layout root's own layout_ attributes are
		// not applied.
		view = inflater.inflate(R.layout.fragment_recommand, null);
		
		// initView runs before mmmap is filled. Rows bind during layout, after onCreateView
		// returns, so the map is complete by the time getView reads it.
		initView();
		
		mmmap = new HashMap<String, String>();
		mmmap.put("AH", "安徽");
		mmmap.put("BJ", "北京");
		mmmap.put("FJ", "福建");
		mmmap.put("GS", "甘肃");
		mmmap.put("GD", "广东");
		mmmap.put("GX", "广西");
		mmmap.put("GZ", "贵州");
		mmmap.put("HI", "海南");
		mmmap.put("HE", "河北");
		mmmap.put("HA", "河南");
		mmmap.put("HL", "黑龙江");
		mmmap.put("HN", "湖南");
		mmmap.put("HB", "湖北");
		mmmap.put("JL", "吉林");
		mmmap.put("JS", "江苏");
		mmmap.put("JX", "江西");
		mmmap.put("LN", "辽宁");
		mmmap.put("NM", "内蒙古");
		mmmap.put("NX", "宁夏");
		mmmap.put("QH", "青海");
		mmmap.put("SD", "山东");
		mmmap.put("SX", "山西");
		mmmap.put("SN", "陕西");
		mmmap.put("SH", "上海");
		mmmap.put("SC", "四川");
		mmmap.put("TJ", "天津");
		mmmap.put("XJ", "新疆");
		mmmap.put("YN", "云南");
		mmmap.put("ZJ", "浙江");
		mmmap.put("CQ", "重庆");
		 
		return view;
	}

	/**
	 * Wires the banner and the list, registers for EventBus, builds the image options, then either
	 * loads page 1 or shows the session's visitors as one row, and finally reports device details.
	 * lists is filled only when it is empty, so recreating the view over a kept fragment instance
	 * keeps the rows already loaded.
	 */
	public void initView() {
		
		iv_guanggao = (ImageView) view.findViewById(R.id.iv_guanggao);
		iv_guanggao.setOnClickListener(this);
		// write_letter == 0 is tested before sex, so a user with write_letter 0 gets the first
		// image whatever the sex. With no session user the last image is used.
		if (AppSession.getInstance().getUserInfo() != null && AppSession.getInstance().getUserInfo().write_letter == 0) {
			iv_guanggao.setImageResource(R.drawable.webwxgetmsgimg);
		} else if (AppSession.getInstance().getUserInfo() != null && AppSession.getInstance().getUserInfo().sex == 2) {
			iv_guanggao.setImageResource(R.drawable.woman_yuanfen);
		} else {
			iv_guanggao.setImageResource(R.drawable.webwxgetmsgimgvip);
		}
		
		listview = (XListView)view.findViewById(R.id.listview);
		listview.setOnScrollListener(this);
		// Undone in onDestroyView, so each created view registers once.
		EventBus.getDefault().register(this);
		initListView();
		
		options = new DisplayImageOptions.Builder()  
				.showStubImage(R.drawable.yuanfen_a_default_item)//在ImageView加载过程中显示图片  
				.showImageForEmptyUri(R.drawable.yuanfen_a_default_item)//image连接地址为空时  
				.showImageOnFail(R.drawable.yuanfen_a_default_item)//image加载失败  
				.cacheInMemory(true)//加载图片时会在内存中加载缓存  
				.cacheOnDisc(true)//加载图片时会在磁盘中加载缓存  
				.displayer(new RoundedBitmapDisplayer(20))//设置用户加载图片task(这里是圆角图片显示) 
				.build();  
		
		// With no cached visitors, page 1 is requested. Otherwise the cached visitors become the
		// only row and no request is made. getView fills that row only if the visitor list holds
		// at least eight users.
		if (AppSession.getInstance().getVisitors() == null || AppSession.getInstance().getVisitors().size() == 0) {
			if (lists.size() == 0) {
				page = 1;
				loadData(page);
			}
		} else if (lists.size() == 0) {
			lists.add(AppSession.getInstance().getVisitors());
			myAdapter.notifyDataSetChanged();
		}
		
		// Called on every view creation, so the device model is sent each time the view is built.
		setMaData();  //初始化的时候统计
	}
	
	/** 首次加载获取用户 **/
	private void loadData(int page) {
		
		// Requests 40 users for the given page. parseData runs before canLoadMore is set back to
		// true. The error path here does not reset canLoadMore, so after a failed request started
		// by the scroll handler it stays false.
		ApiService.fetchMatchList(page, 40, "", new ResponseCallback<JsonObject>() {

			@Override
			protected void onSuccess(JsonObject result) {
				parseData(result);
				AppLogger.debug(TAG, result.toString());
				canLoadMore = true;
			}
			
			@Override
			protected void onError(VolleyError error) {
				AppLogger.error(TAG, error.toString());
				netError(error);
			}
		});
	}
	
	
	/**
	 * Pull-to-load-more is turned on, but onLoadMore only stops the indicators; new rows come from
	 * onScrollStateChanged. The adapter is created once per fragment instance and set on each new
	 * list view.
	 */
	private void initListView() {
		
		listview.setPullLoadEnable(true);
		listview.setXListViewListener(this);
		listview.setOnScrollListener(this);
		listview.setRefreshTime(AppUtils.getCurrentDateTime());
		if (myAdapter == null) {
			myAdapter = new MyAdapter(this);
			listview.setAdapter(myAdapter);
		} else {
			listview.setAdapter(myAdapter);
		}
	}

	/**
	 * Resets to page 1 so that parseData clears lists before adding the new first row. Nothing is
	 * requested without a session user. The avatar dialog appears only for a sex-1 user with an
	 * empty avatar whose vip_level or write_letter is above 0, and the reload runs whether or not
	 * the dialog is shown.
	 */
	@Override
	public void onRefresh() {
		
		page = 1;
		listview.setRefreshTime(AppUtils.getCurrentDateTime());
		if (AppSession.getInstance().getUserInfo() != null) {
			if (AppSession.getInstance().getUserInfo().sex == 1 && TextUtils.isEmpty(AppSession.getInstance().getUserInfo().avatar) && (AppSession.getInstance().getUserInfo().vip_level > 0 || AppSession.getInstance().getUserInfo().write_letter > 0)) {
				
				dialog = showMyDialog("温馨提示", "发出去的招呼没有收到回复，快去上传头像吧，回复率提高10倍！", new OnClickListener() {
					
					@Override
					public void onClick(View v) {
						// Hands off to MainActivity.showDialogUp, then closes this dialog.
						mMainActivity.showDialogUp();
						dialog.dismiss();
					}
				}, new OnClickListener() {
					@Override
					public void onClick(View v) {
						
						dialog.dismiss();
					}
				});
			}
			
			loadData(page);
			// Stops the refresh indicator right after the request is sent, not when its reply
			// arrives.
			onLoad();
		}
	}

	@Override
	public void onLoadMore() {
		onLoad();
	}

	private void onLoad() {
		listview.stopRefresh();
		listview.stopLoadMore();	
	}
	
	@Override
	public void onResume() {
		
		super.onResume();
		// Posts to tag "buttom.tag.close.popwindow" each time the fragment resumes.
		EventBus.getDefault().post("true", "buttom.tag.close.popwindow");
	}

	@Override
	public void onDestroyView() {
		
		super.onDestroyView();
		// Pairs with the register call in initView.
		EventBus.getDefault().unregister(this);
	}

	/**
	 * Static adapter that reads rows from the fragment's lists and reaches the fragment's
	 * currentIV, options, image loader and mmmap through mFragment. It also handles every tile and
	 * greeting-button click in the rows. getItem and getItemId return a constant 1, so code that
	 * needs a row's users must read lists directly.
	 */
	public static class MyAdapter extends BaseAdapter implements OnClickListener {
		
		final YuanFenFragment mFragment;
		
		public MyAdapter(YuanFenFragment fragment) {
			mFragment = fragment;
		}

		@Override
		public int getCount() {
			return mFragment.lists.size();
		}

		@Override
		public Object getItem(int position) {
			return 1;
		}

		@Override
		public long getItemId(int position) {
			return 1;
		}

		/**
		 * Binds one row of lists. Layout sizes are set for every row, but text, images, listeners
		 * and tags are set only when the row has more than seven users. A shorter row therefore
		 * shows the layout defaults, or whatever a recycled view last showed.
		 */
		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			
			List<UserInfo> mlists = mFragment.lists.get(position);
			ViewHolder holder = null;
			if (convertView == null) {
				convertView = mFragment.activity.getLayoutInflater().inflate(R.layout.yuanfen_list_item, null);
				// ViewHolder is an inner class, so it has to be created through the fragment
				// instance.
				holder = mFragment.new ViewHolder();

				convertView.setTag(holder);
			} else {
				holder = (ViewHolder) convertView.getTag();
			}

			// Views are looked up on every bind, not only after inflating, so the holder always
			// points into the current convertView.
			holder.ll_yuanfen_vip = (LinearLayout) convertView.findViewById(R.id.ll_yuanfen_vip);
			holder.sdv_icon = (ImageView) convertView.findViewById(R.id.iv_yuanfen_vip_one);
			holder.yf_say_hello_1 = (ImageView) convertView.findViewById(R.id.iv_yuanfen_vip_hello_one);
			holder.yf_user_name_1 = (TextView) convertView.findViewById(R.id.tv_yuanfen_name_one);
			holder.yf_user_age_1 = (TextView) convertView.findViewById(R.id.tv_yuanfen_age_one);
			holder.yf_user_height_1 = (TextView) convertView.findViewById(R.id.tv_yuanfen_height_one);
			holder.yf_user_area_1 = (TextView) convertView.findViewById(R.id.tv_yuanfen_area_one);

			holder.sdv_icon1 = (ImageView) convertView.findViewById(R.id.iv_yuanfen_vip_tow);
			holder.yf_say_hello_2 = (ImageView) convertView.findViewById(R.id.iv_yuanfen_vip_hello_tow);
			holder.yf_user_name_2 = (TextView) convertView.findViewById(R.id.tv_yuanfen_name);
			holder.yf_user_age_2 = (TextView) convertView.findViewById(R.id.tv_yuanfen_age);
			holder.yf_user_height_2 = (TextView) convertView.findViewById(R.id.tv_yuanfen_height);
			holder.yf_user_area_2 = (TextView) convertView.findViewById(R.id.tv_yuanfen_area);

			holder.sdv_icon2 = (ImageView) convertView.findViewById(R.id.iv_yuanfen_vip_three);
			holder.sdv_icon3 = (ImageView) convertView.findViewById(R.id.iv_yuanfen_vip_four);
			holder.sdv_icon4 = (ImageView) convertView.findViewById(R.id.iv_yuanfen_vip_five);
			holder.sdv_icon5 = (ImageView) convertView.findViewById(R.id.iv_yuanfen_vip_six);
			holder.sdv_icon6 = (ImageView) convertView.findViewById(R.id.iv_yuanfen_vip_sever);
			holder.sdv_icon7 = (ImageView) convertView.findViewById(R.id.iv_yuanfen_vip_eight);

			holder.yf_say_hello_3 = (ImageView) convertView.findViewById(R.id.iv_yuanfen_vip_hello_three);
			holder.yf_say_hello_4 = (ImageView) convertView.findViewById(R.id.iv_yuanfen_vip_hello_four);
			holder.yf_say_hello_5 = (ImageView) convertView.findViewById(R.id.iv_yuanfen_vip_hello_five);
			holder.yf_say_hello_6 = (ImageView) convertView.findViewById(R.id.iv_yuanfen_vip_hello_six);
			holder.yf_say_hello_7 = (ImageView) convertView.findViewById(R.id.iv_yuanfen_vip_hello_sever);
			holder.yf_say_hello_8 = (ImageView) convertView.findViewById(R.id.iv_yuanfen_vip_hello_eight);
			
			holder.yf_item_layout2_3 = (LinearLayout) convertView.findViewById(R.id.yf_item_layout2_3);
			holder.yf_item_layout2_4 = (LinearLayout) convertView.findViewById(R.id.yf_item_layout2_4);
			holder.yf_item_layout2_5 = (LinearLayout) convertView.findViewById(R.id.yf_item_layout2_5);
			holder.yf_item_layout2_6 = (LinearLayout) convertView.findViewById(R.id.yf_item_layout2_6);
			holder.yf_item_layout2_7 = (LinearLayout) convertView.findViewById(R.id.yf_item_layout2_7);
			holder.yf_item_layout2_8 = (LinearLayout) convertView.findViewById(R.id.yf_item_layout2_8);
			
			holder.tv_vip = (TextView) convertView.findViewById(R.id.tv_vip);
			
			// tv_vip is shown only for a sex-1 session user with write_letter above 0. The
			// adapter's onClick applies the same test before opening VIPActivity.
			if (AppSession.getInstance().getUserInfo() != null && AppSession.getInstance().getUserInfo().write_letter > 0 && AppSession.getInstance().getUserInfo().sex == 1) {
				
				holder.tv_vip.setVisibility(View.VISIBLE);
			} else {
				holder.tv_vip.setVisibility(View.GONE);
			}
				
			//获得屏幕宽度
			int wigth = AppUtils.getScreenWidth(mFragment.mContext) * 1 / 2;
			//设置图片大小
			ViewGroup.LayoutParams params = holder.sdv_icon.getLayoutParams();
			params.width = wigth;
			params.height = wigth;
			holder.sdv_icon.setLayoutParams(params);
			//设置自定义布局大小
			ViewGroup.LayoutParams params6 = holder.ll_yuanfen_vip.getLayoutParams();
			// The big-tile container is one tile high plus 60 dp. At 3x density that is 540 + 180
			// = 720 px.
			params6.height = wigth + AppUtils.dp2px(mFragment.mContext, 60.0F);
			holder.ll_yuanfen_vip.setLayoutParams(params6);
			
			//设置图片大小
			ViewGroup.LayoutParams params7 = holder.sdv_icon1.getLayoutParams();
			params7.width = wigth;
			params7.height = wigth;
			holder.sdv_icon1.setLayoutParams(params7);
			
			//设置图片大小
			ViewGroup.LayoutParams params2 = holder.sdv_icon2.getLayoutParams();
			// The division happens before the multiplication, so the width truncates. For example,
			// wigth 546 gives 109 * 4 = 436 wide by 546 tall.
			params2.width = wigth / 5 * 4;
			params2.height = wigth;
			holder.sdv_icon2.setLayoutParams(params2);
			
			//设置图片大小
			ViewGroup.LayoutParams params3 = holder.sdv_icon3.getLayoutParams();
			params3.width = wigth / 5 * 4;
			params3.height = wigth;
			holder.sdv_icon3.setLayoutParams(params3);
			
			//设置图片大小
			ViewGroup.LayoutParams params4 = holder.sdv_icon4.getLayoutParams();
			params4.width = wigth / 5 * 4;
			params4.height = wigth;
			holder.sdv_icon4.setLayoutParams(params4);
			
			//设置图片大小
			ViewGroup.LayoutParams params5 = holder.sdv_icon5.getLayoutParams();
			params5.width = wigth / 5 * 4;
			params5.height = wigth;
			holder.sdv_icon5.setLayoutParams(params5);
			
			//设置图片大小
			ViewGroup.LayoutParams params11 = holder.sdv_icon5.getLayoutParams();
			params11.width = wigth / 5 * 4;
			params11.height = wigth;
			holder.sdv_icon5.setLayoutParams(params11);
			
			//设置图片大小
			ViewGroup.LayoutParams params12 = holder.sdv_icon6.getLayoutParams();
			params12.width = wigth / 5 * 4;
			params12.height = wigth;
			holder.sdv_icon6.setLayoutParams(params12);
			
			//设置图片大小
			ViewGroup.LayoutParams params13 = holder.sdv_icon7.getLayoutParams();
			params13.width = wigth / 5 * 4;
			params13.height = wigth;
			holder.sdv_icon7.setLayoutParams(params13);
			
			ViewGroup.LayoutParams params14 = holder.yf_item_layout2_3.getLayoutParams();
			params14.width = wigth / 5 * 4;
			params14.height = wigth;
			holder.yf_item_layout2_3.setLayoutParams(params14);
			
			ViewGroup.LayoutParams params15 = holder.yf_item_layout2_4.getLayoutParams();
			params15.width = wigth / 5 * 4;
			params15.height = wigth;
			holder.yf_item_layout2_4.setLayoutParams(params15);
			
			ViewGroup.LayoutParams params16 = holder.yf_item_layout2_5.getLayoutParams();
			params16.width = wigth / 5 * 4;
			params16.height = wigth;
			holder.yf_item_layout2_5.setLayoutParams(params16);
			
			ViewGroup.LayoutParams params17 = holder.yf_item_layout2_6.getLayoutParams();
			params17.width = wigth / 5 * 4;
			params17.height = wigth;
			holder.yf_item_layout2_6.setLayoutParams(params17);
			
			ViewGroup.LayoutParams params18 = holder.yf_item_layout2_7.getLayoutParams();
			params18.width = wigth / 5 * 4;
			params18.height = wigth;
			holder.yf_item_layout2_7.setLayoutParams(params18);
			
			ViewGroup.LayoutParams params19 = holder.yf_item_layout2_8.getLayoutParams();
			params19.width = wigth / 5 * 4;
			params19.height = wigth;
			holder.yf_item_layout2_8.setLayoutParams(params19);
			
			// 设置资源
			if (mlists.size() > 7) {
				holder.yf_user_name_1.setText(mlists.get(1).nickname);
				holder.yf_user_age_1.setText(mlists.get(1).nianling + "岁");
				// Height is shown only when present and not "保密" or the literal "null". Otherwise
				// it is cleared so a recycled view does not keep old text.
				if (!TextUtils.isEmpty(mlists.get(1).shengao)
						&& !"保密".equals(mlists.get(1).shengao)
						&& !"null".equals(mlists.get(1).shengao)) {
					holder.yf_user_height_1.setText(mlists.get(1).shengao);
				} else {
					holder.yf_user_height_1.setText("");
				}
				// Area uses the same filter with "bm" in place of "保密". Known codes become
				// province names through mmmap.
				if (!TextUtils.isEmpty(mlists.get(1).userlocal)
						&& !"bm".equals(mlists.get(1).userlocal)
						&& !"null".equals(mlists.get(1).userlocal)) {

					holder.yf_user_area_1.setText(mFragment.mmmap.get(mlists.get(1).userlocal));
				} else {
					holder.yf_user_area_1.setText("");
				}
				
				// An empty avatar gets the VIP default on the two big tiles, while the six small
				// tiles fall back to the plain default.
				if (!TextUtils.isEmpty(mlists.get(1).avatar)) {
					
					mFragment.imageLoad.displayImage(mlists.get(1).avatar, holder.sdv_icon1, mFragment.options, animateFirstListener);	
				} else {
					holder.sdv_icon1.setImageResource(R.drawable.yuanfen_a_vip_default_item);
				}

				holder.yf_user_name_2.setText(mlists.get(0).nickname);
				holder.yf_user_age_2.setText(mlists.get(0).nianling + "岁");
				if (!TextUtils.isEmpty(mlists.get(0).shengao)
						&& !"保密".equals(mlists.get(0).shengao)
						&& !"null".equals(mlists.get(0).shengao)) {
					holder.yf_user_height_2.setText(mlists.get(0).shengao);
				} else {
					holder.yf_user_height_2.setText("");
				}
				if (!TextUtils.isEmpty(mlists.get(0).userlocal)
						&& !"bm".equals(mlists.get(0).userlocal)
						&& !"null".equals(mlists.get(0).userlocal)) {

					holder.yf_user_area_2.setText(mFragment.mmmap.get(mlists.get(0).userlocal));
				} else {
					holder.yf_user_area_2.setText("");
				}
				if (!TextUtils.isEmpty(mlists.get(0).avatar)) {
					mFragment.imageLoad.displayImage(mlists.get(0).avatar, holder.sdv_icon, mFragment.options, animateFirstListener);	
				} else {
					holder.sdv_icon.setImageResource(R.drawable.yuanfen_a_vip_default_item);
				}
				
				if (!TextUtils.isEmpty(mlists.get(2).avatar)) {
					
					mFragment.imageLoad.displayImage(mlists.get(2).avatar, holder.sdv_icon2, mFragment.options, animateFirstListener);	
				} else {
					holder.sdv_icon2.setImageResource(R.drawable.yuanfen_a_default_item);
				}
				
				if (!TextUtils.isEmpty(mlists.get(3).avatar)) {
					
					mFragment.imageLoad.displayImage(mlists.get(3).avatar, holder.sdv_icon3, mFragment.options, animateFirstListener);	
				} else {
					holder.sdv_icon3.setImageResource(R.drawable.yuanfen_a_default_item);
				}
				
				if (!TextUtils.isEmpty(mlists.get(4).avatar)) {
					
					mFragment.imageLoad.displayImage(mlists.get(4).avatar, holder.sdv_icon4, mFragment.options, animateFirstListener);	
				} else {
					holder.sdv_icon4.setImageResource(R.drawable.yuanfen_a_default_item);
				}
				
				if (!TextUtils.isEmpty(mlists.get(5).avatar)) {
					
					mFragment.imageLoad.displayImage(mlists.get(5).avatar, holder.sdv_icon5, mFragment.options, animateFirstListener);	
				} else {
					holder.sdv_icon5.setImageResource(R.drawable.yuanfen_a_default_item);
				}
				
				if (!TextUtils.isEmpty(mlists.get(6).avatar)) {
					
					mFragment.imageLoad.displayImage(mlists.get(6).avatar, holder.sdv_icon6, mFragment.options, animateFirstListener);	
				} else {
					holder.sdv_icon6.setImageResource(R.drawable.yuanfen_a_default_item);
				}
				
				if (!TextUtils.isEmpty(mlists.get(7).avatar)) {
					
					mFragment.imageLoad.displayImage(mlists.get(7).avatar, holder.sdv_icon7, mFragment.options, animateFirstListener);	
				} else {
					holder.sdv_icon7.setImageResource(R.drawable.yuanfen_a_default_item);
				}

				// Every tile and greeting button in the row sends taps to this adapter's onClick,
				// which tells them apart by view id.
				holder.yf_say_hello_1.setOnClickListener(this);
				holder.yf_say_hello_2.setOnClickListener(this);
				holder.yf_say_hello_3.setOnClickListener(this);
				holder.yf_say_hello_4.setOnClickListener(this);
				holder.yf_say_hello_5.setOnClickListener(this);
				holder.yf_say_hello_6.setOnClickListener(this);
				holder.yf_say_hello_7.setOnClickListener(this);
				
				holder.tv_vip.setOnClickListener(this);// 会员招呼超越
				holder.yf_say_hello_8.setOnClickListener(this);

				holder.sdv_icon.setOnClickListener(this);
				holder.sdv_icon1.setOnClickListener(this);
				holder.sdv_icon2.setOnClickListener(this);
				holder.sdv_icon3.setOnClickListener(this);
				holder.sdv_icon4.setOnClickListener(this);
				holder.sdv_icon5.setOnClickListener(this);
				holder.sdv_icon6.setOnClickListener(this);
				holder.sdv_icon7.setOnClickListener(this);

				// A tile's tag carries its user and that user's greeting button. Tapping the tile
				// therefore makes the button currentIV for later EventBus updates.
				holder.sdv_icon.setTag(new TagHello(mlists.get(0), false, holder.yf_say_hello_1));
				holder.sdv_icon1.setTag(new TagHello(mlists.get(1), false, holder.yf_say_hello_2));
				holder.sdv_icon2.setTag(new TagHello(mlists.get(2), false, holder.yf_say_hello_3));
				holder.sdv_icon3.setTag(new TagHello(mlists.get(3), false, holder.yf_say_hello_4));
				holder.sdv_icon4.setTag(new TagHello(mlists.get(4), false, holder.yf_say_hello_5));
				holder.sdv_icon5.setTag(new TagHello(mlists.get(5), false, holder.yf_say_hello_6));
				holder.sdv_icon6.setTag(new TagHello(mlists.get(6), false, holder.yf_say_hello_7));
				holder.sdv_icon7.setTag(new TagHello(mlists.get(7), false, holder.yf_say_hello_8));
				
				// A greeting button's tag records whether the server reports havehello 1, and that
				// case also sets the user's local isHelloed flag.
				if (1 == mlists.get(0).havehello) {
					holder.yf_say_hello_1.setImageResource(R.drawable.yf_say_hello_focused_icon);
					holder.yf_say_hello_1.setTag(new TagHello(mlists.get(0), true, null));
					mlists.get(0).isHelloed = true;
				} else {
					holder.yf_say_hello_1.setImageResource(R.drawable.yf_say_hello_icon);
					holder.yf_say_hello_1.setTag(new TagHello(mlists.get(0), false, null));
				}
				
				if (1 == mlists.get(1).havehello) {
					mlists.get(1).isHelloed = true;
					holder.yf_say_hello_2.setImageResource(R.drawable.yf_say_hello_focused_icon);
					holder.yf_say_hello_2.setTag(new TagHello(mlists.get(1), true, null));
				} else {
					holder.yf_say_hello_2.setImageResource(R.drawable.yf_say_hello_icon);
					holder.yf_say_hello_2.setTag(new TagHello(mlists.get(1), false, null));
				}
				
				if (1 == mlists.get(2).havehello) {
					mlists.get(2).isHelloed = true;
					holder.yf_say_hello_3.setImageResource(R.drawable.yf_say_hello_focused_icon);
					holder.yf_say_hello_3.setTag(new TagHello(mlists.get(2), true, null));
				} else {
					holder.yf_say_hello_3.setImageResource(R.drawable.yf_say_hello_icon);
					holder.yf_say_hello_3.setTag(new TagHello(mlists.get(2), false, null));
				}

				if (1 == mlists.get(3).havehello) {
					mlists.get(3).isHelloed = true;
					holder.yf_say_hello_4.setImageResource(R.drawable.yf_say_hello_focused_icon);
					holder.yf_say_hello_4.setTag(new TagHello(mlists.get(3), true, null));
				} else {
					holder.yf_say_hello_4.setImageResource(R.drawable.yf_say_hello_icon);
					holder.yf_say_hello_4.setTag(new TagHello(mlists.get(3), false, null));
				}

				if (1 == mlists.get(4).havehello) {
					mlists.get(4).isHelloed = true;
					holder.yf_say_hello_5.setImageResource(R.drawable.yf_say_hello_focused_icon);
					holder.yf_say_hello_5.setTag(new TagHello(mlists.get(4), true, null));
				} else {
					holder.yf_say_hello_5.setImageResource(R.drawable.yf_say_hello_icon);
					holder.yf_say_hello_5.setTag(new TagHello(mlists.get(4), false, null));
				}
				
				if (1 == mlists.get(5).havehello) {
					mlists.get(5).isHelloed = true;
					holder.yf_say_hello_6.setImageResource(R.drawable.yf_say_hello_focused_icon);
					holder.yf_say_hello_6.setTag(new TagHello(mlists.get(5), true, null));
				} else {
					holder.yf_say_hello_6.setImageResource(R.drawable.yf_say_hello_icon);
					holder.yf_say_hello_6.setTag(new TagHello(mlists.get(5), false, null));
				}

				if (1 == mlists.get(6).havehello) {
					mlists.get(6).isHelloed = true;
					holder.yf_say_hello_7.setImageResource(R.drawable.yf_say_hello_focused_icon);
					holder.yf_say_hello_7.setTag(new TagHello(mlists.get(6), true, null));
				} else {
					holder.yf_say_hello_7.setImageResource(R.drawable.yf_say_hello_icon);
					holder.yf_say_hello_7.setTag(new TagHello(mlists.get(6), false, null));
				}
				if (1 == mlists.get(7).havehello) {
					mlists.get(7).isHelloed = true;
					holder.yf_say_hello_8.setImageResource(R.drawable.yf_say_hello_focused_icon);
					holder.yf_say_hello_8.setTag(new TagHello(mlists.get(7), true, null));
				} else {
					holder.yf_say_hello_8.setImageResource(R.drawable.yf_say_hello_icon);
					holder.yf_say_hello_8.setTag(new TagHello(mlists.get(7), false, null));
				}
				
				// This second pass covers users greeted during this session. onClick and setHello
				// set isHelloed locally while havehello stays 0, so without it a rebind would show
				// the plain icon again.
				if (mlists.get(0).isHelloed) {
					holder.yf_say_hello_1.setImageResource(R.drawable.yf_say_hello_focused_icon);
				}
				if (mlists.get(1).isHelloed) {
					holder.yf_say_hello_2.setImageResource(R.drawable.yf_say_hello_focused_icon);
				}
				if (mlists.get(2).isHelloed) {
					holder.yf_say_hello_3.setImageResource(R.drawable.yf_say_hello_focused_icon);
				}
				if (mlists.get(3).isHelloed) {
					holder.yf_say_hello_4.setImageResource(R.drawable.yf_say_hello_focused_icon);
				}
				if (mlists.get(4).isHelloed) {
					holder.yf_say_hello_5.setImageResource(R.drawable.yf_say_hello_focused_icon);
				}
				if (mlists.get(5).isHelloed) {
					holder.yf_say_hello_6.setImageResource(R.drawable.yf_say_hello_focused_icon);
				}
				if (mlists.get(6).isHelloed) {
					holder.yf_say_hello_7.setImageResource(R.drawable.yf_say_hello_focused_icon);
				}
				if (mlists.get(7).isHelloed) {
					holder.yf_say_hello_8.setImageResource(R.drawable.yf_say_hello_focused_icon);
				}
			}
			
			return convertView;
		}
		
		/**
		 * One listener per adapter, so the record of already-shown URIs is shared by all rows.
		 */
		private ImageLoadingListener animateFirstListener = new AnimateFirstDisplayListener(this);
		
		/**
		 * Fades an image in over 500 ms only the first time its URI finishes loading. Later loads
		 * of the same URI, for example after a row is recycled, appear at once. Entries are never
		 * removed.
		 */
		private static class AnimateFirstDisplayListener extends SimpleImageLoadingListener {

			final MyAdapter adapter;
			
			public AnimateFirstDisplayListener(MyAdapter adapter) {
				this.adapter = adapter;
			}
			
			
			/**
			 * contains scans this list linearly, so each check costs more as more distinct URIs
			 * are shown.
			 */
			final List<String> displayedImages = Collections.synchronizedList(new LinkedList<String>());

			@Override
			public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
				// A null bitmap is skipped and its URI is not recorded, so a later successful load
				// still fades in.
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

		/**
		 * tv_vip is handled and returns first, because the casts below to ImageView and TagHello
		 * would fail for it.
		 */
		@Override
		public void onClick(View v) {
			
			if (v.getId() == R.id.tv_vip) {
				
				if (AppSession.getInstance().getUserInfo() != null && AppSession.getInstance().getUserInfo().sex == 1 && AppSession.getInstance().getUserInfo().write_letter > 0) {
					
					mFragment.intent2Activity(VIPActivity.class, false);
					return;
				}
				
				return;
			}
			
			ImageView currentIval = (ImageView) v;
			TagHello tag = (TagHello) v.getTag();
			// Greeting buttons carry iv null, so the button itself becomes currentIV. Tiles carry
			// their button, so that button becomes currentIV.
			if (tag.iv == null) {
				mFragment.currentIV = currentIval;
			} else {
				mFragment.currentIV = tag.iv;
			}

			AppLogger.debug("打招呼缘分", tag.isHelloed + "===" + tag.userInfo.isHelloed);
			switch (v.getId()) {
			// 查看其他个人信息
			case R.id.iv_yuanfen_vip_one:
			case R.id.iv_yuanfen_vip_tow:
			case R.id.iv_yuanfen_vip_three:
			case R.id.iv_yuanfen_vip_four:
			case R.id.iv_yuanfen_vip_five:
			case R.id.iv_yuanfen_vip_six:
			case R.id.iv_yuanfen_vip_sever:
			case R.id.iv_yuanfen_vip_eight:
				// Opens the profile with the tile's UserInfo under the key "userInfo".
				Bundle bundle = new Bundle();
				bundle.putSerializable("userInfo", tag.userInfo);
				mFragment.intent2Activity(OtherInfoActivity.class, bundle);
				break;
			// 发送招呼
			case R.id.iv_yuanfen_vip_hello_one:
			case R.id.iv_yuanfen_vip_hello_tow:
			case R.id.iv_yuanfen_vip_hello_three:
			case R.id.iv_yuanfen_vip_hello_four:
			case R.id.iv_yuanfen_vip_hello_five:
			case R.id.iv_yuanfen_vip_hello_six:
			case R.id.iv_yuanfen_vip_hello_sever:
			case R.id.iv_yuanfen_vip_hello_eight:
				// Either flag blocks a second greeting: tag.isHelloed comes from the server's
				// havehello, and userInfo.isHelloed from a local greeting. The user is marked as
				// soon as sayHelloToSomeOne returns, so a quick second tap shows the toast
				// instead.
				if (!tag.isHelloed && !tag.userInfo.isHelloed) {
					mFragment.sayHelloToSomeOne(tag.userInfo.user_id, tag.userInfo.nickname,tag.userInfo.avatar, 1, currentIval, tag.userInfo.isroot,"yuanfen");
  					tag.userInfo.isHelloed = true;
				} else {
					mFragment.showToast("已经打招呼了");
				}
				break;
			default:
				break;
			}
		}

	}

	/**
	 * getView fills every field on each bind. sdv_icon to sdv_icon7 are the eight tiles,
	 * yf_say_hello_1 to _8 are their greeting buttons in the same order, and yf_item_layout2_3 to
	 * _8 are the six small-tile containers.
	 */
	public class ViewHolder {
		LinearLayout ll_yuanfen_vip;
		ImageView sdv_icon;
		ImageView sdv_icon1;
		ImageView sdv_icon2;
		ImageView sdv_icon3;
		ImageView sdv_icon4;
		ImageView sdv_icon5;
		ImageView sdv_icon6;
		ImageView sdv_icon7;

		ImageView yf_say_hello_1;
		ImageView yf_say_hello_2;
		ImageView yf_say_hello_3;
		ImageView yf_say_hello_4;
		ImageView yf_say_hello_5;
		ImageView yf_say_hello_6;
		ImageView yf_say_hello_7;
		ImageView yf_say_hello_8;

		TextView yf_user_name_1;
		TextView yf_user_age_1;
		TextView yf_user_height_1;
		TextView yf_user_area_1;
		TextView yf_user_name_2;
		TextView yf_user_age_2;
		TextView yf_user_height_2;
		TextView yf_user_area_2;
		TextView tv_vip;

		LinearLayout yf_item_layout2_3;
		LinearLayout yf_item_layout2_4;
		LinearLayout yf_item_layout2_5;
		LinearLayout yf_item_layout2_6;
		LinearLayout yf_item_layout2_7;
		LinearLayout yf_item_layout2_8;
	}
	
	//得到用户信息
	public void parseData(JsonObject result) {
		
		// Deserializes the whole reply through its string form. Only result "200" with a non-null
		// users list changes anything; any other reply leaves lists as it was.
		YuanFenListItem mYuanFenListItem = AppUtils.fromJson(result.toString(), YuanFenListItem.class);

		if ("200".equals(mYuanFenListItem.result)) {
			// 得到用户
			if (mYuanFenListItem.users != null) {
				
				// Replaces rather than merges any leftover users. For example, after 37 users make
				// four rows, the last 5 are dropped when the next page arrives.
				users = mYuanFenListItem.users;
				// Page 1 replaces every row, which covers both pull-to-refresh and the first load.
				// Later pages only append their first row.
				// A page with fewer than 8 users left gives no row (an empty row would draw blank).
				List<UserInfo> row = getList();
				if (page == 1) {
					
					lists.clear();
				}
				if (row.size() > 0) {
					lists.add(row);
				}
			
				myAdapter.notifyDataSetChanged();
			}
		}
	}

	/**
	 * Moves eight users from the front of users into a new group and returns it. With fewer than
	 * eight it returns an empty list and leaves users untouched. A full page of 40 yields five
	 * groups: parseData takes the first and the scroll handler the next four.
	 */
	public List<UserInfo> getList() {
		
		List<UserInfo> list = new ArrayList<UserInfo>();
		if (users.size() >= 8) {
			for (int i = 0; i < 8; i++) {
				if (i == 4) {
					// With exactly 8 users at the start, four are taken by this point. The other
					// four are then appended in order, so the group still has 8 and users ends empty.
					if (users.size() == 4) {
						
						for (int j = 0; j < users.size(); j++) {
							list.add(users.get(j));
						}
						
						users.clear();
						canLoadMore = true;
						return list;
					}
					
					// The group takes the first 8 users in the server's order; from a full page of
					// 40, 32 users stay behind for later rows.
					list.add(users.remove(0));
				} else {
					list.add(users.remove(0));
				}
			}
			canLoadMore = true;
			// Logs each built group at error level under the tag "users".
			AppLogger.error("users", list.toString());
		}
		return list;
	}

	@Override
	public void onScroll(AbsListView arg0, int fastPos, int visiblePos, int totalPos) {

	}

	/**
	 * Acts only when scrolling settles at SCROLL_STATE_IDLE; other states do nothing.
	 */
	@Override
	public void onScrollStateChanged(AbsListView view, int scrollState) {
		
		switch (scrollState) {
		case OnScrollListener.SCROLL_STATE_IDLE:
			// Only stopping on the very last row pulls more. canLoadMore stays false until a group is
			// built or a page arrives, so repeated idle events don't start a second load.
			if (listview.getLastVisiblePosition() == (listview.getCount() - 1)) {

				if (canLoadMore) {
					canLoadMore = false;
					// Groups come from the buffered page first. After a 40-user page, four idle
					// stops at the bottom add four rows, and the fifth finds users empty and asks
					// for the next page.
					List<UserInfo> list = getList();
					if (list.size() > 0) {
						
						lists.add(list);
						myAdapter.notifyDataSetChanged();
						onLoad();
					} else {
						// An empty group means users has run out, so the next page is requested
						// and its first row is added in parseData.
						page++;
						// page is raised before the request is sent. If the request fails,
						// canLoadMore stays false, so later stops at the bottom request nothing
						// until a successful onRefresh reply sets it back.
						loadData(page);
					}
				}
			}
			
			// close must be set through setIntent_close before the first idle scroll, or this
			// throws. At the top of the list its onLoadMore is called, anywhere else its
			// onRefresh.
			if (listview.getFirstVisiblePosition() == 0) {
				
				close.onLoadMore(); 
			} else {
				close.onRefresh(); 
			}
			
			break;

		default:
			break;
		}
	}

	//暴露接口
	public void setIntent_close(ListRefreshListener close) {
		
		this.close = close;
	}

	/**
	 * Subscribes to "yuanfenfragment.tag.setattention" and records the follow state on the user
	 * behind currentIV. No view changes here.
	 */
	@Subcriber(tag = "yuanfenfragment.tag.setattention")
	public void setAttend(final int havefollow) {
		
		// currentIV is only set by a tap in the adapter; before one there is no tile to update.
		if (currentIV == null) return;
		TagHello tag = (TagHello) currentIV.getTag();
		tag.userInfo.havefollow = havefollow ;
	}

	/**
	 * Subscribes to "yuanfenfragment.tag.sethello". The string argument is not read.
	 */
	@Subcriber(tag = "yuanfenfragment.tag.sethello")
	public void setHello(String string) {
		
		// Same as setAttend. The icon and both flags switch, so a later rebind in
		// getView keeps the greeted state.
		if (currentIV == null) return;
		TagHello hello = (TagHello)currentIV.getTag();
		currentIV.setImageResource(R.drawable.yf_say_hello_focused_icon);
		hello.isHelloed = true;
		hello.userInfo.isHelloed = true;
		currentIV.setTag(hello);
		
	}

	/**
	 * Sends the device model as "agent" through ApiService.setDetails. Both callbacks ignore the
	 * reply, so a failure shows nothing.
	 */
	private void setMaData() {
		
		HashMap<String, String> map = new HashMap<String, String>();
		map.put("agent", android.os.Build.MODEL);
		
		ApiService.setDetails(map, "", new ResponseCallback<JsonObject>() {

			@Override
			protected void onSuccess(JsonObject result) {
				
			}
			
			@Override
			protected void onError(VolleyError error) {
			
			}
		});
	}
	
	/**
	 * Handles only the banner, the single view given this listener, and does nothing without a
	 * session user. Sex 2 is checked before write_letter here, while initView tests write_letter
	 * == 0 first when it picks the banner image.
	 */
	@Override
	public void onClick(View v) {
		
		if (AppSession.getInstance().getUserInfo() != null) {
			if (AppSession.getInstance().getUserInfo().sex == 2) {
				intent2Activity(AttestationFragment.class, false);
			} else if (AppSession.getInstance().getUserInfo() != null && AppSession.getInstance().getUserInfo().write_letter > 0) {
				intent2Activity(VIPActivity.class, false);
			} else {
				intent2Activity(LimitActivity.class, false);
			}
		}
	}

}
