/*
 * Shows the signed-in user's profile: name, age and region, medal icons, up to four tags, a photo
 * strip and a strip of users who viewed the profile. Tapping an entry opens another screen.
 * onCreateView inflates the layout and calls initView, which finds the views, builds both strips,
 * fills the region map and then calls setInitData. setInitData rebuilds myPhotos and whoSeeMe from
 * server responses or the session cache. An image upload runs through showDialog, ImagePicker,
 * onActivityResult, ImageUploadTask and mHandler, and ends in onUploadSuccess, which sends the
 * result to the server.
 */
package com.ixnetor.xiangyuehui.fragment;

import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.VolleyError;
import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.ixnetor.tongchengyuai.R;
import com.ixnetor.xiangyuehui.Manager.TaskScheduler;
import com.ixnetor.xiangyuehui.activity.GiftActivity;
import com.ixnetor.xiangyuehui.activity.LimitActivity;
import com.ixnetor.xiangyuehui.activity.MyPhotoAlbumActivity;
import com.ixnetor.xiangyuehui.activity.PerfectInformationActivity;
import com.ixnetor.xiangyuehui.activity.PersonalsActivity;
import com.ixnetor.xiangyuehui.activity.WomanVipActivity;
import com.ixnetor.xiangyuehui.activity.YuYinRecordingActivity;
import com.ixnetor.xiangyuehui.base.BaseFragment;
import com.ixnetor.xiangyuehui.db.ChatDbManager;
import com.ixnetor.xiangyuehui.doMain.OtherInformation;
import com.ixnetor.xiangyuehui.doMain.UserInfo;
import com.ixnetor.xiangyuehui.doMain.WhoSeeMe;
import com.ixnetor.xiangyuehui.image.ImagePicker;
import com.ixnetor.xiangyuehui.net.ApiService;
import com.ixnetor.xiangyuehui.net.ResponseCallback;
import com.ixnetor.xiangyuehui.session.AppSession;
import com.ixnetor.xiangyuehui.task.ImageUploadTask;
import com.ixnetor.xiangyuehui.utils.AppLogger;
import com.ixnetor.xiangyuehui.utils.AppUtils;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.display.CircleBitmapDisplayer;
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

/**
 * Profile screen for the signed-in user. It owns the lists that both horizontal strips read
 * directly: ImageAdapter_woman reads myPhotos and WhoSeeYouAdapter reads whoSeeMe. Any change to those
 * lists must happen on the main thread and be followed by notifyDataSetChanged.
 */
public class MineWomanFragment extends BaseFragment implements View.OnClickListener {
	protected ImageView Image_shenhe;
	private View view;
	protected RecyclerView recycler;
	protected RecyclerView who_see_you_recycler;
	ImageAdapter_woman imageAdapter;
	WhoSeeYouAdapter whoseeyou;
	DisplayImageOptions options;
	DisplayImageOptions options_one;
	/**
	 * Shared by the header avatar and the who-see-me strip, so a URI fades in only on its first
	 * display, wherever that happens.
	 */
	ImageLoadingListener animateFirstListener = new AnimateFirstDisplayListener();
	ImageLoader imageLoad = ImageLoader.getInstance();
	private RelativeLayout user_info_perfect;
	protected TextView member_space_user_name;
	protected TextView member_space_user_age;
	protected TextView member_space_user_area;
	protected RelativeLayout ll_wodexiangce;
	protected RelativeLayout ll_zhengyoutiaojian;
	protected RelativeLayout ll_liwucangku;
	protected LinearLayout ll_wodebiaoqian;
	protected TextView user_info_progress;
	protected ImageView member_space_user_image;
	protected LinearLayout ll_hongniangfuwu;
	protected LinearLayout ll_gexingdubai;
	protected LinearLayout ll_shangchuanzhaopian;
	protected RelativeLayout ll_bofangyuyin;
	protected RelativeLayout ll_chengxindengji;
	UserInfo mSear;
	/**
	 * Maps two-letter region codes to display names. setInitData looks up userlocal here.
	 */
	HashMap<String, String> mmmap;
	TextView btn_gexing_2;
	TextView btn_gexing_3;
	TextView btn_gexing_4;
	TextView btn_gexing_5;
	ImageButton star_user;
	ImageButton mail_user;
	ImageButton vip_user;
	private ImagePicker imagePicker;
	private Dialog mDialog;
	/**
	 * Chooses whether onUploadSuccess also calls setAvatar. The avatar tap sets it, and a
	 * successful uploadPics sets it again.
	 */
	boolean uploadAsAvatar = true;
	/**
	 * Filled in the reverse of the order in which users arrive, so the last user received is shown
	 * first.
	 */
	List<UserInfo> whoSeeMe = new ArrayList<UserInfo>();
	/**
	 * Holds approved photo URLs, pending ones prefixed with "up", and a trailing "up" entry for
	 * the add tile.
	 */
	ArrayList<String> myPhotos = new ArrayList<String>();
	private List<String> imageLists = new ArrayList<String>();

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		// view must be assigned before initView runs, because initView finds every child through
		// it.
		view = inflater.inflate(R.layout.fragment_womemine, null);
		// Paired with the unregister in onDestroyView, so each new view registers once.
		EventBus.getDefault().register(this);
		initView();
		return view;
	}

	@Override
	public void onDestroyView() {
		super.onDestroyView();
		EventBus.getDefault().unregister(this);
	}

	@Override
	public void onResume() {
		super.onResume();
		// Clears the voice-tile guard, so the sample clip can play again after returning, for
		// example from the recording screen opened when playback completes.
		isButton = false;
	}

	private void initRecycleView() {
		recycler.setVisibility(View.VISIBLE);
		LinearLayoutManager linearLayoutManager = new LinearLayoutManager(getActivity());
		linearLayoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
		recycler.setLayoutManager(linearLayoutManager);
		imageAdapter = new ImageAdapter_woman(this);
		// Seeds the list with the add tile so the strip has one item before the profile arrives.
		// setInitData clears and rebuilds it on success.
		myPhotos.add("up");
		recycler.setAdapter(imageAdapter);
	}

	private void initwhoRecycleView() {
		who_see_you_recycler = (RecyclerView) view.findViewById(R.id.who_see_you_recycler);
		who_see_you_recycler.setVisibility(View.VISIBLE);
		LinearLayoutManager linearLayoutManager = new LinearLayoutManager(getActivity());
		linearLayoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
		who_see_you_recycler.setLayoutManager(linearLayoutManager);
		whoseeyou = new WhoSeeYouAdapter(this);
		who_see_you_recycler.setAdapter(whoseeyou);
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		// handleResult turns the camera or gallery result into a file path. An empty path means
		// nothing was picked, and no upload is queued.
		picPath = imagePicker.handleResult(requestCode, resultCode, data, getActivity());
		if (!TextUtils.isEmpty(picPath)) {
			// The task reports back through mHandler: what 1 carries the uploaded result in obj,
			// and what 2 reports a failure.
			ImageUploadTask task = new ImageUploadTask(mHandler, picPath);
			TaskScheduler.getInstance().addTask(task);
		}
		super.onActivityResult(requestCode, resultCode, data);
	}

	private String picPath;
	private Boolean isButton = false;
	private ArrayList<String> mImages = new ArrayList<String>();
	/**
	 * A no-argument Handler binds to the looper of the thread that constructs the fragment, so
	 * upload results are handled on that thread and may touch views.
	 */
	private Handler mHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 1:
				// Shows the pending-review head marker as soon as an upload succeeds, before the
				// server has judged the new picture.
				Image_shenhe.setImageResource(R.drawable.check_head_g);
				onUploadSuccess(msg.obj);
				break;
			case 2:
				onUploadFailed(msg.obj);
				break;
			}
			super.handleMessage(msg);
		}
	};

	final void onUploadFailed(Object result) {
		Toast.makeText(this.getActivity(), "图片上传失败", Toast.LENGTH_SHORT).show();
	}

	final void onUploadSuccess(Object result) {
		// mImages is cleared after every join, so it holds only this one result when joined. For
		// example, a result of "a.jpg" gives sb = "a.jpg" with no "$" separator.
		if (result != null && mImages.size() <= 9) {
			mImages.add(result.toString());
			StringBuffer sb = new StringBuffer();
			for (int i = 0; i < mImages.size(); i++) {
				if (i == mImages.size() - 1) {
					sb.append(mImages.get(i));
				} else {
					sb.append(mImages.get(i) + "$");
				}
			}
			mImages.clear();
			if (uploadAsAvatar) {
				// Only runs while uploadAsAvatar is set. The same string is passed as both of the first
				// two arguments.
				ApiService.setAvatar(sb.toString(), sb.toString(), "", new ResponseCallback<JsonObject>() {

					@Override
					protected void onError(VolleyError error) {

					}

					@Override
					protected void onSuccess(JsonObject response) {
						// A reply without an int "result" field is not guarded here. For female
						// users (sex 2), a successful avatar change goes straight on to the voice
						// recording screen.
						if (200 == response.get("result").getAsInt()) {
							if (AppSession.getInstance().getUserInfo().sex == 2) {
								Intent intent = new Intent(getActivity(), YuYinRecordingActivity.class);
								startActivity(intent);
							}
							Toast.makeText(getActivity(), "图片上传成功", Toast.LENGTH_SHORT).show();
						}
					}

				});

			}
			// Runs whether or not the avatar call ran, so every successful upload is also sent as
			// a picture.
			ApiService.uploadPics("", sb.toString(), "", new ResponseCallback<JsonObject>() {

				@Override
				protected void onError(VolleyError error) {

				}

				@Override
				protected void onSuccess(JsonObject response) {
					if (200 == response.get("result").getAsInt()) {
						Toast.makeText(getActivity(), "图片上传成功", Toast.LENGTH_SHORT).show();
						uploadAsAvatar = true;
					}
				}

			});
		}
	}

	final void showDialog() {
		// Both choices route back to onClick. The chosen picker then returns through
		// onActivityResult.
		View parent = LayoutInflater.from(getActivity()).inflate(R.layout.dialog_upimage_choice, null);
		parent.findViewById(R.id.take_picture).setOnClickListener(this);
		parent.findViewById(R.id.local_picture).setOnClickListener(this);
		// Kept in a field so closeDialog and the btn_cancel case can dismiss it later.
		mDialog = new Dialog(getActivity(), R.style.alert_dialog);
		mDialog.setContentView(parent);
		mDialog.getWindow().setLayout(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
		mDialog.show();
	}

	@Override
	public void closeDialog() {
		// Guards against a dialog that was never created or is already gone, so closeDialog can be
		// called at any time.
		if (mDialog != null && mDialog.isShowing()) {
			mDialog.dismiss();
		}
	}

	public void initView() {
		ll_liwucangku = (RelativeLayout) view.findViewById(R.id.ll_liwucangku);
		// Rounded corners with radius 20 and a shared placeholder for loading, empty and failed
		// images, cached in memory and on disk.
		options = new DisplayImageOptions.Builder().showStubImage(R.drawable.yuanfen_a_default_item)
				.showImageForEmptyUri(R.drawable.yuanfen_a_default_item)
				.showImageOnFail(R.drawable.yuanfen_a_default_item).cacheInMemory(true).cacheOnDisc(true)
				.displayer(new RoundedBitmapDisplayer(20)).build();
		// Circular crop for avatars. The who-see-me adapter reuses it for every viewer.
		options_one = new DisplayImageOptions.Builder().showStubImage(R.drawable.user_icon_default)
				.showImageForEmptyUri(R.drawable.user_icon_default).showImageOnFail(R.drawable.user_icon_default)
				.cacheInMemory(true).cacheOnDisc(true).displayer(new CircleBitmapDisplayer()).build();
		ll_wodexiangce = (RelativeLayout) view.findViewById(R.id.ll_wodexiangce);
		ll_shangchuanzhaopian = (LinearLayout) view.findViewById(R.id.ll_shangchuanzhaopian);
		ll_bofangyuyin = (RelativeLayout) view.findViewById(R.id.ll_bofangyuyin);
		ll_wodebiaoqian = (LinearLayout) view.findViewById(R.id.ll_wodebiaoqian);
		ll_chengxindengji = (RelativeLayout) view.findViewById(R.id.ll_chengxindengji);
		ll_hongniangfuwu = (LinearLayout) view.findViewById(R.id.ll_hongniangfuwu);
		ll_gexingdubai = (LinearLayout) view.findViewById(R.id.ll_gexingdubai);
		user_info_progress = (TextView) view.findViewById(R.id.user_info_progress);
		ll_zhengyoutiaojian = (RelativeLayout) view.findViewById(R.id.ll_zhengyoutiaojian);
		recycler = (RecyclerView) view.findViewById(R.id.recycler);
		member_space_user_name = (TextView) view.findViewById(R.id.member_space_user_name);
		member_space_user_age = (TextView) view.findViewById(R.id.member_space_user_age);
		member_space_user_area = (TextView) view.findViewById(R.id.member_space_user_area);
		member_space_user_image = (ImageView) view.findViewById(R.id.member_space_user_image);
		Image_shenhe = (ImageView) view.findViewById(R.id.member_space_user_head_shadow);
		user_info_perfect = (RelativeLayout) view.findViewById(R.id.user_info_perfect);
		imagePicker = new ImagePicker(this);
		ll_liwucangku.setOnClickListener(this);
		btn_gexing_2 = (TextView) view.findViewById(R.id.btn_gexing_2);
		btn_gexing_3 = (TextView) view.findViewById(R.id.btn_gexing_3);
		btn_gexing_4 = (TextView) view.findViewById(R.id.btn_gexing_4);
		btn_gexing_5 = (TextView) view.findViewById(R.id.btn_gexing_5);
		star_user = (ImageButton) view.findViewById(R.id.star_user);
		vip_user = (ImageButton) view.findViewById(R.id.vip_user);
		mail_user = (ImageButton) view.findViewById(R.id.mail_user);

		// These must run after recycler and the other views are found, and before setInitData
		// fills the lists they display.
		initRecycleView();
		initwhoRecycleView();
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
		imageLists.clear();
		imageLists.add("up");

		setOnClickListener();
		setInitData();

		ApiService.fetchMySpace(new ResponseCallback<JsonObject>() {

			@Override
			protected void onError(VolleyError error) {

			}

			@Override
			protected void onSuccess(JsonObject response) {

			}

		});
		// Adding 0l widens the integer sum to long, so subscribers to this tag receive the
		// combined unread count as a Long.
		EventBus.getDefault().post(ChatDbManager.getInstance().getUnreadPrivateLetterCount() + ChatDbManager.getInstance().getUnreadLastContactCount() + 0l, "buttom.tag.show.push.msg");
	}

	private MediaPlayer player;

	private void playAudio(String url, MediaPlayer.OnCompletionListener listener) {
		// Only one player exists at a time: the previous one is released before a new one is
		// created.
		if (player != null) {// 释放上一次的播放器
			player.release();
		}
		try {
			if (!TextUtils.isEmpty(url)) {
				// MediaPlayer.create returns null when the source cannot be prepared. That null is
				// handled by the else branch below.
				player = MediaPlayer.create(getActivity().getApplicationContext(), Uri.parse(url));
			}
		} catch (IllegalStateException e) {
			// On IllegalStateException the player is created once more and stopped straight away.
			player = null;
			if (!TextUtils.isEmpty(url)) {
				player = MediaPlayer.create(getActivity().getApplicationContext(), Uri.parse(url));
				player.stop();
			}
		}
		try {
			if (player != null) {
				player.setOnCompletionListener(listener);
				player.seekTo(0);
				player.start();
			} else {
				listener.onCompletion(player);
				AppUtils.showToast(getActivity().getApplicationContext(), "请检查您的网络");
			}
		} catch (IllegalArgumentException e) {
			e.printStackTrace();
		} catch (SecurityException e) {
			e.printStackTrace();
		} catch (IllegalStateException e) {
			e.printStackTrace();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Stops the current player. If stop throws IllegalStateException, a new, unstarted player for
	 * url replaces it.
	 */
	public void stopPlay(String url) {
		if (player != null) {
			try {
				player.stop();
			} catch (IllegalStateException e) {
				player = null;
				if (!TextUtils.isEmpty(url)) {
					player = MediaPlayer.create(getActivity(), Uri.parse(url));
				}
			}
		}
	}

	private void setInitData() {
		// Tells subscribers on this tag to close their pop-up window before the profile reloads.
		EventBus.getDefault().post("true", "buttom.tag.close.popwindow");
		ApiService.fetchMyInformation("", new ResponseCallback<JsonObject>() {

			@Override
			protected void onError(VolleyError error) {

			}

			@Override
			protected void onSuccess(JsonObject response) {
				OtherInformation userinfo = AppUtils.fromJson(response.toString(), OtherInformation.class);
				// result is compared as a string. Any value other than "200" leaves every view and
				// myPhotos unchanged.
				if ("200".equals(userinfo.result)) {
					mSear = userinfo.users;
					// Stored in the session so onUploadSuccess can read sex from it later.
					AppSession.getInstance().setUserInfo(userinfo.users);
                    myPhotos.clear();
					AppLogger.debug("我的个人信息", mSear.toString());

					member_space_user_name.setText(mSear.nickname);
					if (!TextUtils.isEmpty(mSear.wnianling)) {
						member_space_user_age.setText(mSear.wnianling + "岁");
					}
					if (mSear.userlocal != null) {
						// This exact value is special-cased. Any other value is looked up as a
						// region code, and an unknown code gives null from the map.
						if (mSear.userlocal.equals("北京-null-null")) {
							member_space_user_area.setText("北京");
						} else {
							member_space_user_area.setText(mmmap.get(mSear.userlocal));
						}
					}
					if (mSear.vip_level > 0) {
						vip_user.setBackgroundResource(R.drawable.medal_icons_vip);
					}
					if (mSear.write_letter > 0) {
						mail_user.setBackgroundResource(R.drawable.medal_icons_mail);
					}
					if (mSear.complete == 100) {
						star_user.setBackgroundResource(R.drawable.medal_icons_star);
					}
					List<String> markdata = new ArrayList<String>();
					if (!TextUtils.isEmpty(mSear.wxingge)) {
						// Personality tags come first and hobby tags after them. Entries that are
						// a single space or the text "null" are dropped, so "a,null,b" gives a and
						// b.
						String[] stringxing = mSear.wxingge.split(",");
						for (int i = 0; i < stringxing.length; i++) {
							if (!" ".equals(stringxing[i]) && !"null".equals(stringxing[i])) {
								markdata.add(stringxing[i]);
							}
						}

					}
					if (!TextUtils.isEmpty(mSear.waihao)) {
						String[] stringhao = mSear.waihao.split(",");
						for (int j = 0; j < stringhao.length; j++) {
							if (!" ".equals(stringhao[j]) && !"null".equals(stringhao[j])) {
								markdata.add(stringhao[j]);
							}
						}

					}
					// The four checks run from largest to smallest, so the first min(4, size) tags
					// end up shown. For size 2, only the last two blocks run, filling btn_gexing_2
					// and btn_gexing_3. Buttons are never hidden here.
					if (markdata.size() > 3) {
						btn_gexing_2.setText(markdata.get(0));
						btn_gexing_3.setText(markdata.get(1));
						btn_gexing_4.setText(markdata.get(2));
						btn_gexing_5.setText(markdata.get(3));
						btn_gexing_2.setVisibility(View.VISIBLE);
						btn_gexing_3.setVisibility(View.VISIBLE);
						btn_gexing_4.setVisibility(View.VISIBLE);
						btn_gexing_5.setVisibility(View.VISIBLE);
					}
					if (markdata.size() > 2) {
						btn_gexing_2.setText(markdata.get(0));
						btn_gexing_3.setText(markdata.get(1));
						btn_gexing_4.setText(markdata.get(2));
						btn_gexing_2.setVisibility(View.VISIBLE);
						btn_gexing_3.setVisibility(View.VISIBLE);
						btn_gexing_4.setVisibility(View.VISIBLE);

					}
					if (markdata.size() > 1) {
						btn_gexing_2.setText(markdata.get(0));
						btn_gexing_3.setText(markdata.get(1));
						btn_gexing_2.setVisibility(View.VISIBLE);
						btn_gexing_3.setVisibility(View.VISIBLE);
					}
					if (markdata.size() > 0) {
						btn_gexing_2.setText(markdata.get(0));
						btn_gexing_2.setVisibility(View.VISIBLE);
					}
					user_info_progress.setText(mSear.complete + "%");
					if (!TextUtils.isEmpty(mSear.avatar)) {
						imageLoad.displayImage(mSear.avatar, member_space_user_image, options_one, animateFirstListener);
						// Starts from the pending-review marker. avatar_auth values 1 and 2 each
						// swap in their own drawable, and any other value keeps the pending one.
						Image_shenhe.setImageResource(R.drawable.check_head_g);
						if (mSear.avatar_auth == 1) {
							Image_shenhe.setImageResource(R.drawable.touxiang);
						}
						if (mSear.avatar_auth == 2) {
							Image_shenhe.setImageResource(R.drawable.shenheweitongguo);
						}
					}
					if (!TextUtils.isEmpty(mSear.pic_list)) {
						if (mSear.pic_list.contains("$")) {
							// The split drops empty segments, so "a$$b$" adds only a and b. A
							// value without "$" is added whole.
							String files[] = mSear.pic_list.split("\\$");
							for (String file : files) {
								if (!"".equals(file)) {
									myPhotos.add(file);
								}
							}
						} else {
							myPhotos.add(mSear.pic_list);
						}
					}
					// photos still awaiting review are marked with an "up" prefix
					if (!TextUtils.isEmpty(mSear.to_auth_pic)) {
						if (mSear.to_auth_pic.contains("$")) {
							String files[] = mSear.to_auth_pic.split("\\$");
							for (String file : files) {
								if (!"".equals(file)) {
									myPhotos.add("up" + file);
								}
							}
						} else {
							myPhotos.add("up" + mSear.to_auth_pic);
						}
					}
					// The add tile is always last, and ImageAdapter_woman relies on this when it drops
					// the final entry before opening the viewer.
					myPhotos.add("up");
					imageAdapter.notifyDataSetChanged();
				}
			}

		});
		// Cleared before any request, so the asynchronous callbacks below only ever append.
		whoSeeMe.clear();

		// When the session already holds viewers, the list is filled synchronously during
		// initView, before the first layout pass, and no server request is made.
		if (AppSession.getInstance().getWhoSeeMe() != null && AppSession.getInstance().getWhoSeeMe().users != null && AppSession.getInstance().getWhoSeeMe().users.size() > 0) {
			for (int i = AppSession.getInstance().getWhoSeeMe().users.size() - 1; i >= 0; i--) {
				whoSeeMe.add(AppSession.getInstance().getWhoSeeMe().users.get(i));
			}
			if (whoSeeMe.size() == 0) {
				ApiService.fetchWhoLookAtMe(new ResponseCallback<JsonObject>() {

					@Override
					protected void onError(VolleyError error) {

					}

					@Override
					protected void onSuccess(JsonObject response) {
						AppLogger.error("who see you ", response.toString());
						Gson gson = new Gson();
						WhoSeeMe mWhoSeeMe = gson.fromJson(response, WhoSeeMe.class);
						// The parsed reply is cached in the session whatever its result, so the
						// next setInitData reads it instead of fetching again.
						AppSession.getInstance().setWhoSeeMe(mWhoSeeMe);
						if ("200".equals(mWhoSeeMe.getResult())) {
							if (mWhoSeeMe.users != null) {
								for (int i = mWhoSeeMe.users.size() - 1; i >= 0; i--) {
									whoSeeMe.add(mWhoSeeMe.users.get(i));
								}
								whoseeyou.notifyDataSetChanged();
							}
						}
					}

				});
			}
		} else {
			ApiService.fetchWhoLookAtMe(new ResponseCallback<JsonObject>() {

				@Override
				protected void onError(VolleyError error) {

				}

				@Override
				protected void onSuccess(JsonObject response) {
					AppLogger.error("who see you ", response.toString());
					Gson gson = new Gson();
					WhoSeeMe mWhoSeeMe = gson.fromJson(response, WhoSeeMe.class);
					AppSession.getInstance().setWhoSeeMe(mWhoSeeMe);
					if ("200".equals(mWhoSeeMe.getResult())) {
						if (mWhoSeeMe.users != null) {
							// Appended in reverse order, then the adapter is notified, because
							// this runs after the strip has been laid out.
							for (int i = mWhoSeeMe.users.size() - 1; i >= 0; i--) {
								whoSeeMe.add(mWhoSeeMe.users.get(i));
							}
							whoseeyou.notifyDataSetChanged();
						}
					}
				}

			});
		}
	}

	/**
	 * Two sample clips; the voice tile picks one at random by the parity of the current time.
	 */
	String audioUrl = "http://cdn.example/cdn/yousheng/a002.mp3";
	private String audioUrlAlt = "http://cdn.example/cdn/yousheng/a001.mp3";

	/**
	 * Registers the tappable rows and the avatar. The gift row is registered in initView, and the
	 * dialog buttons are registered in showDialog.
	 */
	private void setOnClickListener() {
		user_info_perfect.setOnClickListener(this);
		ll_wodexiangce.setOnClickListener(this);
		ll_zhengyoutiaojian.setOnClickListener(this);
		ll_hongniangfuwu.setOnClickListener(this);
		ll_wodebiaoqian.setOnClickListener(this);
		ll_chengxindengji.setOnClickListener(this);
		ll_shangchuanzhaopian.setOnClickListener(this);
		ll_bofangyuyin.setOnClickListener(this);
		ll_gexingdubai.setOnClickListener(this);
		member_space_user_image.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btn_cancel:
			mDialog.dismiss();
			break;
		case R.id.take_picture:
			imagePicker.takePhoto();
			closeDialog();
			break;
		case R.id.local_picture:
			imagePicker.pickImage();
			closeDialog();
			break;
		case R.id.member_space_user_image:
			// Makes the next successful upload also set the avatar.
			uploadAsAvatar = true;
			showDialog();
			break;
		case R.id.user_info_perfect:
			// 跳转到完善信息页面
            Intent infoIntent = new Intent(getActivity(), PerfectInformationActivity.class);
			getActivity().startActivity(infoIntent);
			break;
		case R.id.user_jiben_ziliao:
			startActivity(new Intent(getActivity(), PerfectInformationActivity.class));
			break;
		
		case R.id.ll_wodexiangce:
			// 我的相册
            Intent photoIntent = new Intent(getActivity(), MyPhotoAlbumActivity.class);
			getActivity().startActivity(photoIntent);
			break;
		case R.id.ll_zhaohushezhi:
            Intent laudIntent = new Intent(getActivity(), YuYinRecordingActivity.class);
			getActivity().startActivity(laudIntent);
			break;
		case R.id.ll_liwucanghu:
			// 礼物仓库
            Intent warehouseIntent = new Intent(getActivity(), LimitActivity.class);
			getActivity().startActivity(warehouseIntent);
			break;
		case R.id.ll_zhengyoutiaojian:
			// 完善征友条件
            Intent datePartnerRequirement = new Intent(getActivity(), PersonalsActivity.class);
			getActivity().startActivity(datePartnerRequirement);
			break;
		case R.id.ll_shangchuanzhaopian:
			// 上传照片
            Intent upPhotoIntent = new Intent(getActivity(), MyPhotoAlbumActivity.class);
			getActivity().startActivity(upPhotoIntent);
			break;
		case R.id.ll_gexingdubai:
			// 个性独白
            Intent selfIntent = new Intent(getActivity(), YuYinRecordingActivity.class);
			getActivity().startActivity(selfIntent);
			break;
		case R.id.ll_wodebiaoqian:
			// 我的标签
            Intent myLabelIntent = new Intent(getActivity(), AttestationFragment.class);
			getActivity().startActivity(myLabelIntent);
			break;
		case R.id.ll_hongniangfuwu:
			// 红娘服务
            Intent womanVipIntent = new Intent(getActivity(), WomanVipActivity.class);
			getActivity().startActivity(womanVipIntent);
			break;
		case R.id.ll_bofangyuyin:
			// 播放语音
			if (!isButton) {
				isButton = true;
				long currentTimeMillis = System.currentTimeMillis();
				// The millisecond clock's parity picks one of the two clips with roughly even
				// odds.
				if (currentTimeMillis % 2 == 0) {
					playAudio(audioUrl, new MediaPlayer.OnCompletionListener() {
						public void onCompletion(MediaPlayer mp) {
							stopPlay(audioUrl);
							showToast("温馨提示:个性的语音,能让您更受欢迎,请录制您的个性语音。");
							Intent intent =new Intent(getActivity(), YuYinRecordingActivity.class);
							startActivity(intent);
						}
					});
				} else {
					playAudio(audioUrlAlt, new MediaPlayer.OnCompletionListener() {
						public void onCompletion(MediaPlayer mp) {
							// Both listeners pass audioUrl. stopPlay uses it only if stop throws
							// and a player has to be recreated.
							stopPlay(audioUrl);
							showToast("温馨提示:个性的语音,能让您更受欢迎,请录制您的个性语音。");
							Intent intent =new Intent(getActivity(), YuYinRecordingActivity.class);
							startActivity(intent);
						}
					});
				}
			}
			break;
		case R.id.ll_chengxindengji:
			// 诚信等级
            Intent AttestationIntent = new Intent(getActivity(), AttestationFragment.class);
			startActivity(AttestationIntent);
			break;
		case R.id.ll_liwucangku:
			// 礼物仓库.
            Intent giftIntent = new Intent(getActivity(), GiftActivity.class);
			startActivity(giftIntent);
			break;
		default:
			break;
		}
	}

	/**
	 * Fades an image in over 500 ms the first time its URI loads in this process. Later loads of
	 * the same URI appear at once.
	 */
	private static class AnimateFirstDisplayListener extends SimpleImageLoadingListener {

		/**
		 * Static, so it is shared by every listener instance and grows by one entry for each
		 * distinct URI displayed.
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
