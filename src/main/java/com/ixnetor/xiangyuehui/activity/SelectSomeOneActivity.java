/*
 * Runs a five-round pairing screen over a list of users passed in the launching Intent under
 * "users". Each round shows two users side by side, and the tapped choice sends a hello message to
 * one of them and then advances to the next pair. The page field counts the rounds shown, and both
 * setData and onClick read it, so setData must run exactly once per round. onCreate binds the
 * views first, then loads the list and shows round one, and registers click listeners last. After
 * the fifth choice the activity closes; avatars load through Universal Image Loader with rounded
 * corners and a one-time fade-in.
 */
package com.ixnetor.xiangyuehui.activity;

import android.graphics.Bitmap;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.android.volley.VolleyError;
import com.google.gson.JsonObject;
import com.ixnetor.tongchengyuai.R;
import com.ixnetor.xiangyuehui.base.BaseActivity;
import com.ixnetor.xiangyuehui.doMain.UserInfo;
import com.ixnetor.xiangyuehui.net.ApiService;
import com.ixnetor.xiangyuehui.net.ResponseCallback;
import com.ixnetor.xiangyuehui.utils.AppLogger;
import com.ixnetor.xiangyuehui.utils.TitleBarBuilder;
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

/**
 * cp页面 比较两个人
 */
public class SelectSomeOneActivity extends BaseActivity implements OnClickListener {
	
	/**
	 * Incremented by every setData call, so after round N is shown it equals N; it is 0 only
	 * before the first round.
	 */
	private int page = 0; //每日推荐第几页
	private RelativeLayout pk_sayhello_1, pk_sayhello_2;// pk中的那个打招呼的按钮
	protected ImageView pk_user_img_2, pk_user_img_1, pk_vs_iv;
	protected TextView pk_user_info_2, pk_user_info_1, pk_user_name_1, pk_user_name_2;
	private ImageLoader imageLoad = ImageLoader.getInstance();
	/**
	 * Built in initView, which must run before setData uses it.
	 */
	private DisplayImageOptions options;
	/**
	 * One listener is shared by both avatar views; its URI record is static, so fades are
	 * remembered across instances.
	 */
	private ImageLoadingListener animateFirstListener = new AnimateFirstDisplayListener();
	/**
	 * Replaced by the Intent's list in getData. Pairs sit at indices (0,1), (2,3) and so on up to
	 * (8,9), so five rounds read ten entries.
	 */
	private List<UserInfo> users = new ArrayList<UserInfo>(); //Cp user 列表
	private void initHead() {
		// Starts the counter at 0/5 before any round; setData overwrites it with the round number.
		new TitleBarBuilder(getWindow().getDecorView()).
		setTitle("每日精选推荐 0/5").getTitleBarView();
	}
	private void setOnClickListener() {
		pk_sayhello_2.setOnClickListener(this);
		pk_sayhello_1.setOnClickListener(this);
		pk_user_img_1.setOnClickListener(this);
		pk_user_img_2.setOnClickListener(this);
	}
	public void getData(){
		// Expects the launching Intent to carry extras holding a serializable List<UserInfo> under
		// "users"; the cast is unchecked. setData(0) then shows the first pair and moves page to
		// 1.
		users = (List<UserInfo>) getIntent().getExtras().getSerializable("users");
		setData(0);
	}
	public void initView(){
		pk_user_name_1 = (TextView) findViewById(R.id.pk_user_name_1);
		pk_user_img_2 = (ImageView) findViewById(R.id.pk_user_img_2);
		pk_user_img_1 = (ImageView) findViewById(R.id.pk_user_img_1);
		pk_user_info_2 = (TextView) findViewById(R.id.pk_user_info_2);
		pk_user_info_1 = (TextView) findViewById(R.id.pk_user_info_1);
		pk_user_name_2 = (TextView) findViewById(R.id.pk_user_name_2);
		pk_vs_iv = (ImageView) findViewById(R.id.pk_vs_iv);
		pk_sayhello_1 = (RelativeLayout) findViewById(R.id.pk_sayhello_1);// pk中的那个打招呼的按钮
		pk_sayhello_2 = (RelativeLayout) findViewById(R.id.pk_sayhello_2);// pk中的那个打招呼的按钮
		
		initHead();
		
		// The default icon stands in while loading, for an empty URI and on failure. Images are
		// cached in memory and on disk and drawn with corners rounded at radius 20.
		options = new DisplayImageOptions.Builder().showStubImage(R.drawable.user_icon_default).showImageForEmptyUri(R.drawable.user_icon_default)
		.showImageOnFail(R.drawable.user_icon_default).cacheInMemory(true).cacheOnDisc(true).displayer(new RoundedBitmapDisplayer(20))// 设置成圆角图片
		.build();
	}
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.fragment_selectsomeone);
		// initView must precede getData because setData writes to the views and uses options;
		// listeners are attached only after page is 1.
		initView();
		getData();
		setOnClickListener();
	}

	private void setData(int position) {
		// Incremented before drawing so the switch below labels this pair. For example, setData(4)
		// called on page 2 moves page to 3 and shows users 4 and 5.
		page++;
		// An empty avatar skips loading and shows the default icon.
		if (!TextUtils.isEmpty(users.get(position).avatar)) {
			imageLoad.displayImage(users.get(position).avatar, pk_user_img_1, options, animateFirstListener);
		} else {
			pk_user_img_1.setImageResource(R.drawable.user_icon_default);
		}
		pk_user_name_1.setText(users.get(position).nickname);
		// The info line is the age plus "岁 ", with height and then location appended only when
		// shengao is non-empty and not the text "null". A location without a height is dropped.
		// For example, age 25 with shengao "165cm" and an empty userlocal gives "25岁 165cm".
		if (TextUtils.isEmpty(users.get(position).userlocal)) {
			if (TextUtils.isEmpty(users.get(position).shengao) || "null".equals(users.get(position).shengao)) {
				pk_user_info_1.setText(users.get(position).age + "岁 ");
			} else {
				pk_user_info_1.setText(users.get(position).age + "岁 " + users.get(position).shengao);
			}
		} else {
			if (TextUtils.isEmpty(users.get(position).shengao) || "null".equals(users.get(position).shengao)) {
				pk_user_info_1.setText(users.get(position).age + "岁 ");
			} else {
				pk_user_info_1.setText(users.get(position).age + "岁 " + users.get(position).shengao + users.get(position).userlocal);
			}
		}

		// The right slot uses position+1 with the same rules, so the list must hold at least
		// position+2 entries.
		pk_user_name_2.setText(users.get(position + 1).nickname);
		if (TextUtils.isEmpty(users.get(position + 1).userlocal)) {
			if ((TextUtils.isEmpty(users.get(position + 1).shengao)) || "null".equals(users.get(position + 1).shengao)) {
				pk_user_info_2.setText(users.get(position + 1).age + "岁 ");
			} else {
				pk_user_info_2.setText(users.get(position + 1).age + "岁 " + users.get(position + 1).shengao);
			}
		} else {
			if ((TextUtils.isEmpty(users.get(position + 1).shengao)) || "null".equals(users.get(position + 1).shengao)) {
				pk_user_info_2.setText(users.get(position + 1).age + "岁 ");
			} else {
				pk_user_info_2.setText(users.get(position + 1).age + "岁 " + users.get(position + 1).shengao + users.get(position + 1).userlocal);
			}
		}
		if (!TextUtils.isEmpty(users.get(position + 1).avatar)) {
			imageLoad.displayImage(users.get(position + 1).avatar, pk_user_img_2, options, animateFirstListener);
		} else {
			pk_user_img_2.setImageResource(R.drawable.user_icon_default);
		}
		// Picks the round's VS image and title; a page outside 1 to 5 leaves both unchanged.
		switch (page) {
		case 1:
			pk_vs_iv.setImageResource(R.drawable.pk_vs_one);
			new TitleBarBuilder(getWindow().getDecorView()).
					setTitle("每日精选推荐 1/5").getTitleBarView();
			break;
		case 2:
			pk_vs_iv.setImageResource(R.drawable.pk_vs_two);
			new TitleBarBuilder(getWindow().getDecorView()).
					setTitle("每日精选推荐 2/5").getTitleBarView();
			break;
		case 3:
			pk_vs_iv.setImageResource(R.drawable.pk_vs_three);
			new TitleBarBuilder(getWindow().getDecorView()).
					setTitle("每日精选推荐 3/5").getTitleBarView();
			break;
		case 4:
			new TitleBarBuilder(getWindow().getDecorView()).
					setTitle("每日精选推荐 4/5").getTitleBarView();
			pk_vs_iv.setImageResource(R.drawable.pk_vs_four);
			break;
		case 5:
			new TitleBarBuilder(getWindow().getDecorView()).
					setTitle("每日精选推荐 5/5").getTitleBarView();
			pk_vs_iv.setImageResource(R.drawable.pk_vs_five);
			break;
		default:
			break;
		}

	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		// The left avatar greets the left user of the current pair, index 2*(page-1), after
		// drawing the next pair. setData advances page first, but the greeted index is a literal,
		// so it still names the tapped pair; for example, on page 3 it shows users 6 and 7 and
		// greets users.get(4).
		case R.id.pk_user_img_1:
			if (page == 6) {
				finish();
			} else {
				if (page == 1) {
					setData(2);
					sayHelloToSomeOne(users.get(0).user_id, users.get(0).nickname,users.get(0).avatar,users.get(0).isroot);
				} else if (page == 2) {
					setData(4);
					sayHelloToSomeOne(users.get(2).user_id, users.get(2).nickname,users.get(2).avatar,users.get(2).isroot);

				} else if (page == 3) {
					setData(6);
					sayHelloToSomeOne(users.get(4).user_id, users.get(4).nickname,users.get(4).avatar,users.get(4).isroot);

				} else if (page == 4) {
					setData(8);
					sayHelloToSomeOne(users.get(6).user_id, users.get(6).nickname,users.get(6).avatar,users.get(6).isroot);

				} else if (page == 5) {
					// On the fifth round no new pair is drawn: the greeting is sent and the screen
					// closes.
					sayHelloToSomeOne(users.get(8).user_id, users.get(8).nickname,users.get(8).avatar,users.get(8).isroot);
					finish();
				}
			}

			break;
		// The left say-hello button greets the right user, index 2*(page-1)+1; for example, on
		// page 2 it greets users.get(3).
		case R.id.pk_sayhello_1:
			if (page == 1) {
				setData(2);
				sayHelloToSomeOne(users.get(1).user_id, users.get(1).nickname,users.get(1).avatar,users.get(1).isroot);

			} else if (page == 2) {
				setData(4);
				sayHelloToSomeOne(users.get(3).user_id, users.get(3).nickname,users.get(3).avatar,users.get(3).isroot);

			} else if (page == 3) {
				setData(6);
				sayHelloToSomeOne(users.get(5).user_id, users.get(5).nickname,users.get(5).avatar,users.get(5).isroot);

			} else if (page == 4) {
				setData(8);
				sayHelloToSomeOne(users.get(7).user_id, users.get(7).nickname,users.get(7).avatar,users.get(7).isroot);

			} else if (page == 5) {
				sayHelloToSomeOne(users.get(9).user_id, users.get(9).nickname,users.get(9).avatar,users.get(9).isroot);
				finish();
			}
			break;
		// The right avatar takes exactly the same branches as the left say-hello button.
		case R.id.pk_user_img_2:
			if (page == 1) {
				setData(2);
				sayHelloToSomeOne(users.get(1).user_id, users.get(1).nickname,users.get(1).avatar,users.get(1).isroot);

			} else if (page == 2) {
				setData(4);
				sayHelloToSomeOne(users.get(3).user_id, users.get(3).nickname,users.get(3).avatar,users.get(3).isroot);

			} else if (page == 3) {
				setData(6);
				sayHelloToSomeOne(users.get(5).user_id, users.get(5).nickname,users.get(5).avatar,users.get(5).isroot);

			} else if (page == 4) {
				setData(8);
				sayHelloToSomeOne(users.get(7).user_id, users.get(7).nickname,users.get(7).avatar,users.get(7).isroot);

			} else if (page == 5) {
				sayHelloToSomeOne(users.get(9).user_id, users.get(9).nickname,users.get(9).avatar,users.get(9).isroot);
				finish();
			}
			break;
		// The right say-hello button greets the left user, mirroring the left avatar.
		case R.id.pk_sayhello_2:
			if (page == 1) {
				setData(2);
				sayHelloToSomeOne(users.get(0).user_id, users.get(0).nickname,users.get(0).avatar,users.get(0).isroot);
			} else if (page == 2) {
				setData(4);
				sayHelloToSomeOne(users.get(2).user_id, users.get(2).nickname,users.get(2).avatar,users.get(2).isroot);

			} else if (page == 3) {
				setData(6);
				sayHelloToSomeOne(users.get(4).user_id, users.get(4).nickname,users.get(4).avatar,users.get(4).isroot);

			} else if (page == 4) {
				setData(8);
				sayHelloToSomeOne(users.get(6).user_id, users.get(6).nickname,users.get(6).avatar,users.get(6).isroot);

			} else if (page == 5) {
				sayHelloToSomeOne(users.get(8).user_id, users.get(8).nickname,users.get(8).avatar,users.get(8).isroot);
				finish();
			}
			break;
		default:
			break;
		}
	}
	/**
	 * Sends a hello through ApiService, passing the literal 1 and an empty string along with the
	 * user's fields. The reply is only logged, and errors go to netError.
	 */
	public void sayHelloToSomeOne(long userId,String nickname,String avatar, int isRoot){//打招呼 
		ApiService.sendHelloMessage(userId, nickname, avatar, 1, "", isRoot, new ResponseCallback<JsonObject>() {

			@Override
			protected void onError(VolleyError e) {
				netError(e);
			}

			@Override
			protected void onSuccess(JsonObject json) {
				if(json.get("result").getAsInt()==200){
					
				}
				AppLogger.debug("打招呼", json.toString());
			}
		});
	}

	/**
	 * 图片首次显示时淡入
	 */
	static class AnimateFirstDisplayListener extends SimpleImageLoadingListener {

		/**
		 * Static and synchronized, so every listener instance and every loader thread share one
		 * record of the URIs already shown in this process.
		 */
		static final List<String> displayedImages = Collections.synchronizedList(new LinkedList<String>());

		@Override
		public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
			// A null bitmap leaves the view as it is. Otherwise the first display of each URI
			// fades in over 500 ms, and later displays of the same URI appear at once.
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
