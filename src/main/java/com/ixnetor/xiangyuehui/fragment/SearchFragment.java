/*
 * Shows a paged list of users returned by a search request, with a drop-down condition panel whose
 * picker dialogs fill in a SearchCondition. getSearchList sends the current condition and page
 * number: the first page replaces the shown users and toggles the empty-state text, while later
 * pages append to them, and MyAdapter draws each row from lists. The panel's save button restarts
 * at page 1, searches and stores the condition in AppSession, while pull-to-refresh drops the
 * condition and searches with null. initView registers the fragment on EventBus and onDestroyView
 * unregisters it; in between, other code can close the panel or mark the last tapped user as
 * greeted. The list, adapter, empty-state view and code map built in initView are used by the
 * search callback and getView, so the view must exist before a response arrives.
 */
package com.ixnetor.xiangyuehui.fragment;

import android.app.Activity;
import android.app.Dialog;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.ViewGroup.LayoutParams;
import android.widget.AbsListView;
import android.widget.AbsListView.OnScrollListener;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.PopupWindow.OnDismissListener;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.android.volley.VolleyError;
import com.google.gson.JsonObject;
import com.ixnetor.tongchengyuai.R;
import com.ixnetor.xiangyuehui.activity.MainActivity;
import com.ixnetor.xiangyuehui.activity.OtherInfoActivity;
import com.ixnetor.xiangyuehui.base.BaseFragment;
import com.ixnetor.xiangyuehui.db.ChatDbManager;
import com.ixnetor.xiangyuehui.doMain.SearchCondition;
import com.ixnetor.xiangyuehui.doMain.SearchListItem;
import com.ixnetor.xiangyuehui.doMain.UserInfo;
import com.ixnetor.xiangyuehui.net.ApiService;
import com.ixnetor.xiangyuehui.net.ResponseCallback;
import com.ixnetor.xiangyuehui.session.AppSession;
import com.ixnetor.xiangyuehui.utils.AppLogger;
import com.ixnetor.xiangyuehui.utils.AppUtils;
import com.ixnetor.xiangyuehui.utils.TitleBarBuilder;
import com.ixnetor.xiangyuehui.view.OnSelectListener;
import com.ixnetor.xiangyuehui.view.PickerView;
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
import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;

import org.simple.eventbus.EventBus;
import org.simple.eventbus.Subcriber;

/**
 * Serves as the click handler for the condition bar, the scroll listener of the list and its
 * refresh and load-more listener.
 */
public class SearchFragment extends BaseFragment implements OnClickListener, OnScrollListener, ListRefreshListener {

	protected XListView listview;

	/**
	 * Set by showPop and cleared by dismissPopw; onClick treats a non-null value as an open panel
	 * and closes it instead of opening another.
	 */
	private PopupWindow popw;

	protected RelativeLayout rl_showSearch;
	protected TextView conditiontext ;

	protected ImageView search_fragment_top_show_condition_icon;

	ImageLoader imageLoad = ImageLoader.getInstance();

	DisplayImageOptions options;
	private View view;
	/**
	 * Backing data for MyAdapter; a page-1 response replaces it with the response's own user list,
	 * later pages append, and itemClick and sayHelloPress index into it.
	 */
	List<UserInfo> lists = new ArrayList<UserInfo>();

	private TextView area, age, height;

	Dialog dialog;
	/**
	 * The picker values held between picker callbacks and the OK press; showChoiceAgeDialog resets
	 * the age pair or the height pair to the first two values each time it opens.
	 */
	String age_max;

	String age_min;
	String height_max;
	String height_min;

	/**
	 * Replaced by showPop, then by the saved session condition in initPopView if one exists;
	 * onRefresh sets it to null, and getView reads its local for rows without an area code.
	 */
	SearchCondition searchCondition;

	MyAdapter adapter;
	/**
	 * Index into lists of the last tapped row (list position minus one), used by sayHelloPress.
	 */
	int currentPosition = 0;
	/**
	 * Holds the top value 59 only when the chosen minimum leaves a single maximum option, else 0;
	 * OK uses it only when age_max is empty.
	 */
	int max_age = 0;

	int max_shengao = 0;

	protected TextView tv_noData ;
	/**
	 * One-based page number sent with each search; onLoadMore increments it before requesting, and
	 * save and refresh reset it to 1.
	 */
	int page = 1;

	/**
	 * Runs the first search with the current searchCondition, which stays null unless the panel
	 * has been opened, then asks MainActivity for private letters when the session reports it is
	 * loading.
	 */
	@Override
		public void initData() {
		super.initData();
		getSearchList(searchCondition);
		if (mainActivity != null) {

			if(AppSession.getInstance().isLoading()){
				mainActivity.getPrivateLetter("","");
				AppLogger.error("搜索", "is need data");

			}
		}

	}
	private void initHead() {
		new TitleBarBuilder(view).setTitle("搜索").getTitleBarView();
		// Posts the string "true" on this tag each time the view is built.
		EventBus.getDefault().post("true", "buttom.tag.close.popwindow");

	}

	/**
	 * Sets this fragment as the refresh and load-more listener and installs the adapter; the
	 * condition bar text is changed only when a session user exists with sex 2, otherwise the
	 * layout's text stays.
	 */
	private void initListView() {

		listview.setXListViewListener(this);
		listview.setPullLoadEnable(true);

		adapter = new MyAdapter();
		listview.setAdapter(adapter);
		listview.setRefreshTime(AppUtils.getCurrentDateTime());
		if( AppSession.getInstance().getUserInfo()!=null){
			if (2 == AppSession.getInstance().getUserInfo().sex) {
				conditiontext.setText("我想找一个有缘分的男生");
			}
		}

	}

	/**
	 * Binds the panel's three summary labels, fills them from the saved or a new condition, and
	 * wires the area dialog, the age dialog (type 0) and the height dialog (type 1).
	 */
	private void initPopView(View view) {
		area = (TextView) view.findViewById(R.id.search_condition_area_select);
		age = (TextView) view.findViewById(R.id.search_condition_age_select);
		height = (TextView) view.findViewById(R.id.search_condition_height_select);

		// Overrides the empty condition showPop just created, so a condition saved by an earlier
		// search is shown again in the panel.
		searchCondition = AppSession.getInstance().getSearchCondition();

		if (searchCondition == null) {
			searchCondition = new SearchCondition();
		}
		// Runs after the null check because updateData reads every field of the condition.
		updateData(searchCondition);

		view.findViewById(R.id.search_condition_area)
				.setOnClickListener(
						new OnClickListener() {
							public void onClick(final View v) {
								showChoiceAreaDialog();

							}
						});

		view.findViewById(R.id.search_condition_age).setOnClickListener(
				new OnClickListener() {
					public void onClick(final View v) {
						showChoiceAgeDialog(0);

					}
				});
		view.findViewById(R.id.search_condition_height).setOnClickListener(
				new OnClickListener() {
					public void onClick(final View v) {
						showChoiceAgeDialog(1);

					}
				});
		view.findViewById(R.id.search_fragment_condition_save_btn)
				.setOnClickListener(new OnClickListener() {
					public void onClick(final View v) {
						dismissPopw("");
						// Resetting the page before the request makes the response take the page 1
						// branch, replacing the list instead of appending to it.
						page = 1;
						getSearchList(searchCondition);
						AppSession.getInstance().setSearchCondition(
								searchCondition);
					}
				});


	}

	@Override
	public void onAttach(final Activity activity) {
		super.onAttach(activity);

		// The host must be a MainActivity; attaching to any other activity makes this cast throw.
		mainActivity = (MainActivity) activity;

		// Sums both unread counts and narrows the total to int, e.g. 3 unread letters and 2 unread
		// contacts pass 5 to showNewLetter.
		int shuliang = (int) (ChatDbManager.getInstance().getUnreadPrivateLetterCount()
				+ ChatDbManager.getInstance().getUnreadLastContactCount());
		mainActivity.showNewLetter(shuliang, 0, "");
	}

	@Override
	public void onClick(final View v) {

		// Only the condition bar is handled; the arrow turns up here when the panel opens and
		// turns back down in the popup's dismiss listener.
		switch (v.getId()) {
		case R.id.rl_showSearch:
			if (popw == null) {
				showPop();

				search_fragment_top_show_condition_icon
						.setBackgroundResource(R.drawable.search_fragment_top_arrow_up);
			} else {
				dismissPopw("");
			}

			break;

		default:
			break;
		}

	}

	@Override
	public View onCreateView(final LayoutInflater inflater,
			final ViewGroup container, final Bundle savedInstanceState) {
		// Inflated without a parent; initView then wires the views, the adapter and the EventBus
		// registration.
		view = inflater.inflate(R.layout.fragment_guangchang, null);
		initView();
		return view;
	}

	@Override
	public void onDestroyView() {
		super.onDestroyView();
		// Pairs with the register call in initView, so bus events stop reaching the fragment once
		// its view is gone.
		EventBus.getDefault().unregister(this);
	}

	/**
	 * Ends both the pull-refresh and the load-more indicators; each network callback calls it, as
	 * does the scroll handler right after requesting more.
	 */
	public void onLoad() {
		listview.stopRefresh();
		listview.stopLoadMore();
	}

	@Override
	public void onLoadMore() {
		// Incremented before the request, so from page 1 the next request asks for page 2.
		page++;
		// Later pages keep the current condition.
		getSearchList(searchCondition);

	}

	@Override
	public void onRefresh() {
		listview.setRefreshTime(AppUtils.getCurrentDateTime());
		// The refresh search ignores any panel selections; with the condition null, getView falls
		// back to the session user's area for rows without their own.
		searchCondition = null;
		page = 1;
		getSearchList(null);
	}

	@Override
	public void onScroll(final AbsListView view, final int firstVisibleItem,
			final int visibleItemCount, final int totalItemCount) {

	}

	@Override
	public void onScrollStateChanged(final AbsListView view, final int scrollState) {
		switch (scrollState) {
		case OnScrollListener.SCROLL_STATE_IDLE:
			// Loads the next page when scrolling stops with the last row visible; onLoad then
			// stops the indicators at once rather than waiting for the response.
			if (listview.getLastVisiblePosition() == listview.getCount() - 1) {
				onLoadMore();
				onLoad();
			}
			break;
		case OnScrollListener.SCROLL_STATE_FLING:
			break;
		case OnScrollListener.SCROLL_STATE_TOUCH_SCROLL:
			break;
		default:
			break;
		}
	}

	/**
	 * Subscribed on this bus tag and also called directly with an empty string; popw is cleared
	 * only when the panel was showing and got dismissed here.
	 */
	@Subcriber(tag = "mine.tag.dismiss.popw ")
	public void dismissPopw(final String s) {
		if (popw != null) {
			if (popw.isShowing()) {
				popw.dismiss();
				popw = null;
			}
		}

	}

	/**
	 * Subscribed on this bus tag; disables and restyles the greet button of the row last tapped in
	 * itemClick.
	 */
	@Subcriber(tag = "fragment.tag,sethellopress")
	public void sayHelloPress(final String s) {
		if (currentIv == null) return; // no row tapped here
		currentIv.setBackgroundResource(R.drawable.list_item_user_btn_bg_press);
		currentIv.setEnabled(false);

		// Setting havehello keeps the greeted state when the row is redrawn, because getView
		// derives isHelloed from it.
		lists.get(currentPosition).havehello = 1;
	}

	public void initView() {
		listview = (XListView) view.findViewById(R.id.listview);
		// The fragment itself handles scroll events, which drive automatic page loading in
		// onScrollStateChanged.
		listview.setOnScrollListener(this);
		tv_noData = (TextView)view.findViewById(R.id.tv_noData);

		rl_showSearch = (RelativeLayout) view.findViewById(R.id.rl_showSearch);
		search_fragment_top_show_condition_icon = (ImageView) view.findViewById(R.id.search_fragment_top_show_condition_icon);

		conditiontext = (TextView) view.findViewById(R.id.search_fragment_top_selected_condition);
		rl_showSearch.setOnClickListener(this);
		// Registered here and unregistered in onDestroyView, so each created view adds exactly one
		// registration.
		EventBus.getDefault().register(SearchFragment.this);

		// Avatars use the default icon while loading, for an empty URI and on failure, are cached
		// in memory and on disk, and are drawn with a corner radius of 20.
		options = new DisplayImageOptions.Builder()
				.showStubImage(R.drawable.user_icon_default)
				.showImageForEmptyUri(R.drawable.user_icon_default)
				.showImageOnFail(R.drawable.user_icon_default)
				.cacheInMemory(true)
				.cacheOnDisc(true)
				.displayer(new RoundedBitmapDisplayer(20))
				.build();
		initHead();

		initListView();

		itemClick();

		// province code -> province name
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
	}

	public void itemClick() {
		listview.setOnItemClickListener(new OnItemClickListener() {
			@Override
			public void onItemClick(final AdapterView<?> parent, final View view,
					final int position, final long id) {
				// Position 0 is skipped and the rest are shifted by one, so tapping position 3
				// opens the user at lists index 2.
				if (position != 0) {
					// Remembers the tapped row's greet button and index so a later sayHelloPress
					// event can update that row.
					currentIv = (ImageView) view.findViewById(R.id.search_list_item_user_hello);
					currentPosition = position - 1;
					Bundle bundle = new Bundle();
					bundle.putLong("userId", lists.get(position - 1).user_id);
					bundle.putBoolean("HideNextOne", true);
					intent2Activity(OtherInfoActivity.class, bundle);
				}
			}
		});
	}

	/**
	 * Fades an avatar in over 500 ms only the first time its URI finishes loading; the static list
	 * is shared by all instances and nothing here removes entries, so a URI fades at most once
	 * while the class is loaded.
	 */
	static class AnimateFirstDisplayListener extends SimpleImageLoadingListener {

		static final List<String> displayedImages = Collections
				.synchronizedList(new LinkedList<String>());

		@Override
		public void onLoadingComplete(final String imageUri, final View view,
				final Bitmap loadedImage) {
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
	 * Rows come from lists, so getCount follows each replace or append made by the search
	 * callback.
	 */
	public class MyAdapter extends BaseAdapter {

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

		/**
		 * Rebinds every field of the row for this user, resetting visibility and text because a
		 * recycled convertView still shows the previous user's values.
		 */
		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			final UserInfo info = lists.get(position);

			ViewHolder holder;
			// The holder is attached through setTag, but its views are looked up again on every
			// call below.
			if (convertView == null) {
				convertView = View.inflate(mContext, R.layout.search_list, null);
				holder = new ViewHolder();

				convertView.setTag(holder);
			} else {
				holder = (ViewHolder) convertView.getTag();
			}
			holder.search_list_item_user_headphoto = (ImageView) convertView
					.findViewById(R.id.search_list_item_user_headphoto);
			holder.search_list_item_user_nickname = (TextView) convertView
					.findViewById(R.id.search_list_item_user_nickname);
			holder.search_list_item_user_age =
					(TextView) convertView
					.findViewById(R.id.search_list_item_user_age);
			holder.search_list_item_user_area =
					(TextView) convertView
					.findViewById(R.id.search_list_item_user_area);
			holder.search_list_item_user_height =
					(TextView) convertView
					.findViewById(R.id.search_list_item_user_height);
			holder.search_list_item_user_hobby =
					(TextView) convertView
					.findViewById(R.id.search_list_item_user_hobby);
			holder.search_list_item_user_chracter =
					(TextView) convertView
					.findViewById(R.id.search_list_item_user_chracter);
			holder.search_list_item_user_hello =
					(ImageView) convertView
					.findViewById(R.id.search_list_item_user_hello);
			// An empty avatar URL shows the default icon instead of calling the image loader.
			if (!TextUtils.isEmpty(info.avatar)) {
				imageLoad.displayImage(info.avatar,
						holder.search_list_item_user_headphoto, options,
						animateFirstListener);
			} else {
				holder.search_list_item_user_headphoto.setImageResource(R.drawable.user_icon_default);
			}
			holder.search_list_item_user_nickname.setText(info.nickname);
			holder.search_list_item_user_age.setText(info.nianling);
			holder.search_list_item_user_height.setText(info.shengao);
			// 复用的行可能隐藏过标签, 先恢复显示
			holder.search_list_item_user_hobby.setVisibility(View.VISIBLE);
			holder.search_list_item_user_chracter.setVisibility(View.VISIBLE);
			// Treats null, an empty string and the text "null" as no value; the tag block below
			// can overwrite this text.
			if (info.waihao == null || info.waihao.equals("") || info.waihao.equals("null")) {
				holder.search_list_item_user_hobby.setVisibility(View.GONE);
			} else {
				holder.search_list_item_user_hobby.setText(info.waihao);
			}

			// A code missing from mmmap yields null, which TextView shows as empty text.
			if (!TextUtils.isEmpty(info.userlocal) && !"bm".equals(info.userlocal)) {

				holder.search_list_item_user_area.setText(mmmap.get(info.userlocal));
			} else {

				// Rows with no area code or the code "bm" show the condition's local, or with no
				// condition the session user's mapped area.
				if(searchCondition!=null){

					if(!TextUtils.isEmpty(searchCondition.local)){
						holder.search_list_item_user_area.setText(searchCondition.local);
					}else{
						holder.search_list_item_user_area.setText(""); // 不留复用行上一个用户的地区
					}
				}else{
					// Reads the session user's userlocal, so this branch needs a logged-in user in
					// AppSession.
					holder.search_list_item_user_area.setText(mmmap.get(AppSession.getInstance().getUserInfo().userlocal));
				}
			}
			// Tags from wxingge come first, then waihao. Entries that are a single space or the
			// text "null" are dropped. For wxingge "a" and waihao "c,d" the list is [a,c,d].
			List<String> list = new ArrayList<String>();
			if(!TextUtils.isEmpty(info.wxingge)){
				String[] array =info.wxingge.split(",") ;
				for (int i = 0; i < array.length; i++) {
					// Only an entry that is exactly one space is dropped, so "a, b" keeps " b"
					// with its leading space.
					if(!" ".equals(array[i])&&!"null".equals(array[i])){
					 list.add(array[i]) ;

					}
				}

			}
			// For wxingge "a,null" only "a" is kept, so xinggeCount is 1 and waihao entries start
			// at index 1.
			int xinggeCount = list.size(); // 个性标签个数, 兴趣从这里开始
			if(!TextUtils.isEmpty(info.waihao)){
				String[] array =info.waihao.split(",") ;
				for (int i = 0; i < array.length; i++) {
					if(!" ".equals(array[i])&&!"null".equals(array[i])){
						 list.add(array[i]) ;
						}
				}

			}
			if (info.waihao == null || info.waihao.equals("") || info.waihao.equals("null")) {
				holder.search_list_item_user_hobby.setVisibility(View.GONE);
			} else {
				// Hobby shows the first two entries after the character tags, and character shows
				// the first two character tags. With [a,c,d] that gives hobby "c,d" and character "a".
				if (list.size() > xinggeCount + 1) {
					String str = list.get(xinggeCount) + "," + list.get(xinggeCount + 1);
					holder.search_list_item_user_hobby.setText(str);
				} else {
					if (list.size() > xinggeCount) {
						String str = list.get(xinggeCount);
						holder.search_list_item_user_hobby.setText(str);
					} else {
						// Reached when waihao is non-empty but every entry was dropped, e.g.
						// waihao " ".
						holder.search_list_item_user_hobby.setVisibility(View.GONE);
					}
				}
			}

			if (info.wxingge == null || info.wxingge.equals("") || info.wxingge.equals("null")) {
				holder.search_list_item_user_chracter.setVisibility(View.GONE);

			}else {
				// For wxingge "a,b,c" the character label shows "a,b"; if every entry was dropped
				// it is hidden below.
				if (xinggeCount > 1){
					String str = list.get(0) + "," + list.get(1);
					holder.search_list_item_user_chracter.setText(str);
				}else {
					if (xinggeCount > 0) {
						String str = list.get(0);
						holder.search_list_item_user_chracter.setText(str);
					}else  {
						holder.search_list_item_user_chracter.setVisibility(View.GONE);}
				}

				}

			// Recomputed from havehello on each bind so a recycled row shows this user's greeted
			// state.
			if (1 == info.havehello) {
				info.isHelloed = true;
			} else {
				info.isHelloed = false;

			}
			if (info.isHelloed) {
				holder.search_list_item_user_hello
						.setBackgroundResource(R.drawable.list_item_user_btn_bg_press);
				holder.search_list_item_user_hello.setEnabled(false);
			} else {
				holder.search_list_item_user_hello.setEnabled(true);
				holder.search_list_item_user_hello
						.setBackgroundResource(R.drawable.list_item_user_btn_bg_default);
			}
			// A new listener per bind captures this row's info; havehello is set at once so the
			// next bind draws the button as pressed.
			holder.search_list_item_user_hello.setOnClickListener(new OnClickListener() {

				@Override
				public void onClick(final View v) {
					if (!info.isHelloed) {

						sayHelloToSomeOne(info.user_id, info.nickname,
								info.avatar, 6, (ImageView) v, info.isroot,"ty"); // 发送问好
						info.havehello = 1;

					}
				}
			});

			return convertView;
		}

	}

	/**
	 * Type 0 picks an age range from 18 to 59 and any other type a height range from 150 to 199;
	 * the minimum picker rebuilds the maximum picker so it starts at the chosen minimum.
	 */
	final void showChoiceAgeDialog(final int type) {
		 // Both fallbacks start at 0 for each opening, so a value from an earlier dialog is not
		 // reused.
		 max_age = 0;
		 max_shengao = 0;
		final View module = LayoutInflater.from(mContext).inflate(
				R.layout.dialog_condition_age, null);
		TextView title = (TextView) module.findViewById(R.id.age_dialog_title);
		final PickerView pv1 = (PickerView) module
				.findViewById(R.id.number_picker_1);
		final PickerView pv2 = (PickerView) module
				.findViewById(R.id.number_picker_2);
		TextView left_title = (TextView) module
				.findViewById(R.id.left_title);
		TextView right_title = (TextView) module
				.findViewById(R.id.right_title);

		Button content_ok = (Button) module.findViewById(R.id.btn_ok);

		if (type == 0) {
			left_title.setText("岁");
			right_title.setText("岁");
			title.setText("年龄");
			List<String> pvData = new ArrayList<String>();

			// Produces the 42 values 18 through 59.
			for (int i = 18; i < 60; i++) {

				pvData.add("" + i);

			}
			pv1.setData(pvData);
			pv2.setData(pvData);

			// The pickers start on 18 and 19, matching the strings set next, so OK without
			// touching a picker stores 18-19.
			pv1.setSelected(0);
			pv2.setSelected(1);
			age_min = "18";
			age_max = "19";
			// Choosing 30 rebuilds the maximum options as 30 through 59 and preselects 31;
			// choosing 59 leaves only 59, selected at index 0, and sets max_age to 59.
			pv1.setOnSelectListener(new OnSelectListener() {

				@Override
				public void onSelect(final String text) {
					List<String> moreData = new ArrayList<String>();

					for (int i = Integer.parseInt(text); i < 60; i++) {
						moreData.add("" + i);
					}

					pv2.setData(moreData);
					if (moreData.size() == 1) {
						pv2.setSelected(0);
						max_age = 59;
					} else {
						pv2.setSelected(1);
						max_age = 0 ;
					}
					// Takes the second option, the value just above the minimum, unless the
					// minimum is the top value.
					age_max = moreData.get(moreData.size() == 1 ? 0 : 1);

					age_min = text;

				}
			});
			pv2.setOnSelectListener(new OnSelectListener() {

				@Override
				public void onSelect(final String text) {
					age_max = text;
				}
			});
		} else {
			left_title.setText("cm");
			right_title.setText("cm");
			title.setText("身高");
			List<String> pvData = new ArrayList<String>();

			// Produces the 50 values 150 through 199.
			for (int i = 150; i < 200; i++) {

				pvData.add("" + i);

			}
			pv1.setData(pvData);
			pv2.setData(pvData);

			pv1.setSelected(0);
			pv2.setSelected(1);
			// Same as the ages: OK without touching a picker gives 150-151, not an earlier choice.
			height_min = "150";
			height_max = "151";
			// Mirrors the age picker, e.g. choosing 199 leaves only 199 as the maximum and sets
			// max_shengao to 199; height_min ends as the chosen text.
			pv1.setOnSelectListener(new OnSelectListener() {

				@Override
				public void onSelect(final String text) {
					List<String> moreData = new ArrayList<String>();

					for (int i = Integer.parseInt(text); i < 200; i++) {
						moreData.add("" + i);
					}

					height_min = "150";
					height_max = moreData.get(moreData.size() == 1 ? 0 : 1);
					pv2.setData(moreData);
					if (moreData.size() == 1) {
						pv2.setSelected(0);
						max_shengao = 199 ;
					} else { max_shengao = 0 ;
						pv2.setSelected(1); }
					height_min = text;

				}
			});
			pv2.setOnSelectListener(new OnSelectListener() {

				@Override
				public void onSelect(final String text) {
					height_max = text;
				}
			});
		}
		// Writes into the searchCondition set up by initPopView; an empty maximum falls back to
		// the stored top value or the default, an empty minimum to the lowest value, and
		// updateData then refreshes the labels.
		content_ok.setOnClickListener(new OnClickListener() {
			public void onClick(final View v) {
				dialog.dismiss();
				if (type == 0) {

					if (TextUtils.isEmpty(age_max)) {
						if(max_age!=0){
							searchCondition.age_max = max_age + "";
						}else{
							searchCondition.age_max = "19";
						}

					}else{
						searchCondition.age_max = age_max;
					}
					if (TextUtils.isEmpty(age_min)) {
						searchCondition.age_min = "18";
					}else{
						searchCondition.age_min = age_min;
					}
				} else {
					if (TextUtils.isEmpty(height_max)) {
						if(max_shengao!=0){
							searchCondition.height_max = max_shengao+"";
						}else{
							searchCondition.height_max = "151";
						}

					}else{
						searchCondition.height_max = height_max;
					}
					if (TextUtils.isEmpty(height_min)) {
						searchCondition.height_min = "150";
					}else{
						searchCondition.height_min = height_min;
					}

				}
				updateData(searchCondition);
			}
		});

		// Stored in the shared dialog field, which both dialogs' OK handlers dismiss, so it must
		// still refer to the dialog being confirmed.
		dialog = new Dialog(mContext, R.style.alert_dialog);
		dialog.setContentView(module);
		dialog.getWindow().setLayout(LayoutParams.MATCH_PARENT,
				LayoutParams.MATCH_PARENT);
		dialog.show();
	}

	/**
	 * Lists the session's city names and preselects the second, so confirming reads pvData index 1
	 * and needs at least two cities.
	 */
	final void showChoiceAreaDialog() {
		View module = activity.getLayoutInflater().inflate(R.layout.dialog_age,
				(ViewGroup) activity.findViewById(R.id.dialog));

		TextView title = (TextView) module.findViewById(R.id.age_dialog_title);
		final PickerView pickerView = (PickerView) module
				.findViewById(R.id.number_picker_age);
		final List<String> pvData = new ArrayList<String>();
		for (int i = 0; i < AppSession.getInstance().getCitys().citys.size(); i++) {
			pvData.add(AppSession.getInstance().getCitys().citys.get(i).name);
		}
		pickerView.setData(pvData);
		pickerView.setSelected(1);
		content = null; // 上次打开时选的不算, 不动就取显示的这一项
		TextView locationButton = (TextView) module.findViewById(R.id.btn_ok);
		title.setText("所在地");
		pickerView.setOnSelectListener(new OnSelectListener() {

			@Override
			public void onSelect(final String text) {
				content = text;
				Log.d("地址", content);
			}
		});
		locationButton.setOnClickListener(new OnClickListener() {
			public void onClick(final View v) {
				// content is only set when the picker fires a selection in this opening, so
				// confirming without moving it stores the area the picker opened on.
				if(TextUtils.isEmpty(content)){
					searchCondition.local = pvData.get(1);
				}else{
					searchCondition.local = content;
				}

				dialog.dismiss();
				updateData(searchCondition);

			}
		});

		// Unlike the full-screen range dialog, this one wraps its content.
		dialog = new Dialog(mContext, R.style.alert_dialog);
		dialog.setContentView(module);
		dialog.getWindow().setLayout(LayoutParams.WRAP_CONTENT,
				LayoutParams.WRAP_CONTENT);
		dialog.show();
	}
	/**
	 * The area chosen in the current area dialog; it stays null until the picker fires a
	 * selection.
	 */
	String content;


	/**
	 * The greet button of the last tapped row; null until a row is tapped, which sayHelloPress
	 * checks.
	 */
	ImageView currentIv;
	private MainActivity mainActivity;
	/**
	 * Filled in initView and read by getView to turn area codes into names.
	 */
	HashMap<String, String> mmmap;

	/**
	 * Builds the panel below the condition bar at two fifths of the screen height, e.g. 768 px on
	 * a 1920 px screen.
	 */
	private void showPop() {
		// Any condition left by onRefresh is replaced here, and initPopView may then swap in the
		// saved one.
		searchCondition = new SearchCondition();
		popw = new PopupWindow(mContext);

		View view = LayoutInflater.from(mContext).inflate(
				R.layout.popw_search_condition, null);
		initPopView(view);
		popw.setContentView(view);
		popw.setBackgroundDrawable(new BitmapDrawable());
		popw.setWidth(LayoutParams.MATCH_PARENT);
		popw.setHeight(AppUtils.getScreenHeight(mContext) * 2 / 5);
		popw.setOutsideTouchable(false);
		popw.showAsDropDown(rl_showSearch);
		popw.setOnDismissListener(new OnDismissListener() {

			@Override
			public void onDismiss() {
				search_fragment_top_show_condition_icon
						.setBackgroundResource(R.drawable.search_fragment_top_arrow_down);
			}
		});
	}

	/**
	 * Holds a row's views; getView attaches it to convertView through setTag.
	 */
	class ViewHolder {
		ImageView search_list_item_user_headphoto, search_list_item_user_vip,
				search_list_item_user_hello;
		TextView search_list_item_user_nickname, search_list_item_user_age, search_list_item_user_area,
				search_list_item_user_height, search_list_item_user_chracter, search_list_item_user_hobby;
	}

	/**
	 * Sets the three panel labels and the condition bar sentence from the filled fields, whose
	 * last word depends on whether the session user's sex is 2; later branches overwrite the
	 * sentence set by earlier ones.
	 */
	final void updateData(final SearchCondition search) {

		if (TextUtils.isEmpty(search.local)) {
			area.setText("请选择");
		}else{
			// Any non-empty local reads the session user's sex, so a logged-in user is needed
			// here.
			if (2 == AppSession.getInstance().getUserInfo().sex) {

				conditiontext.setText("我想找一个在" + search.local + "的男性");
			} else {
				conditiontext.setText("我想找一个在" + search.local + "的女性");

			}
			area.setText(search.local);
		}

		// With ages but no local, only the sentence changes and the age label keeps its earlier
		// text; with local and both ages, e.g. "X" and 20-25, the label shows 20-25 and the
		// sentence names both.
		if (TextUtils.isEmpty(search.age_min) || TextUtils.isEmpty(search.age_max)
				|| TextUtils.isEmpty(search.local)) {
			if (TextUtils.isEmpty(search.age_min)
					|| TextUtils.isEmpty(search.age_max)) {
				age.setText("请选择");
			} else {
				if (2 == AppSession.getInstance().getUserInfo().sex) {

					conditiontext.setText("我想找一个年龄在" + search.age_min
							+ "-" + search.age_max + "之间的男性");
				} else {
					conditiontext.setText("我想找一个年龄在" + search.age_min
							+ "-" + search.age_max + "之间的女性");

				}
			}

		} else {
			age.setText(search.age_min + "-" + search.age_max + "岁");
			if (2 == AppSession.getInstance().getUserInfo().sex) {
				conditiontext.setText("我想找一个在" + search.local + "、年龄在"
						+ search.age_min + "-" + search.age_max + "之间的男性");
			} else {
				conditiontext.setText("我想找一个在" + search.local + "、年龄在"
						+ search.age_min + "-" + search.age_max + "之间的女性");

			}
		}

		// The height label shows its range only when all five fields are filled; otherwise it
		// shows the placeholder even if both heights are set.
		if (TextUtils.isEmpty(search.height_min)
				|| TextUtils.isEmpty(search.height_max)
				|| TextUtils.isEmpty(search.age_min)
				|| TextUtils.isEmpty(search.age_max)
				|| TextUtils.isEmpty(search.local)) {
			height.setText("请选择");
		} else {
			height.setText(search.height_min + "-" + search.height_max + "厘米");
		}
	}

	final void getSearchList(final SearchCondition search) {
		// The condition may be null, as onRefresh sends; page is read again when the response
		// arrives, not when the request is made.
		ApiService.searchUsers(search, page, "", new ResponseCallback<JsonObject>() {

						@Override
						protected void onSuccess(JsonObject data) {
							onLoad();
							SearchListItem item = AppUtils.fromJson(
									data.toString(), SearchListItem.class);
							// A result other than "200" leaves the list unchanged but still
							// reaches the debug log below.
							if ("200".equals(item.result)) {

								if (page == 1) {
									lists.clear();
									// lists now refers to the response's own list, so later pages
									// are appended to that list.
									lists = item.users;
									if(item.users.size()==0){tv_noData.setVisibility(View.VISIBLE);}
									else{
										tv_noData.setVisibility(View.GONE);
									}
								} else {
									lists.addAll(item.users);
								}
								adapter.notifyDataSetChanged();

							}


							AppLogger.debug("搜索列表" + page,
										data.toString());
						}
						@Override
						protected void onError(VolleyError error) {
							// Stops the indicators before passing the error to netError, so a
							// failed load does not leave the spinner running.
							onLoad();
							netError(error);
						}
					});
	}
}
