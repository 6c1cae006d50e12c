/*
 * Shows another user's profile. A UserInfo passed in the intent is drawn at once, and the full
 * profile fetched from the server then replaces it through InfoCallback, which next-one requests
 * reuse. showInfo rebuilds every text and button from userInfo, skipping empty or hidden values.
 * Follow and block toggle through paired API calls and flip local state only on a "200" result,
 * while greetings and photo requests go to sayHelloToSomeOne.
 */
package com.ixnetor.xiangyuehui.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.android.volley.VolleyError;
import com.google.gson.JsonObject;
import com.ixnetor.tongchengyuai.R;
import com.ixnetor.xiangyuehui.base.BaseActivity;
import com.ixnetor.xiangyuehui.doMain.OtherInformation;
import com.ixnetor.xiangyuehui.doMain.UserInfo;
import com.ixnetor.xiangyuehui.net.ApiService;
import com.ixnetor.xiangyuehui.net.ResponseCallback;
import com.ixnetor.xiangyuehui.utils.AppUtils;
import com.nostra13.universalimageloader.core.ImageLoader;

import org.simple.eventbus.EventBus;

/**
 * 他人资料页。Opened with "userInfo" (a UserInfo), or with "userId" (long) plus "HideNextOne"
 * (hides 下一位) or plus "type"="letter" (opened from a chat, so 写信 goes back to it). The profile
 * comes from users/guest_information; greetings go through the View overload of sayHelloToSomeOne,
 * whose callback updates the buttons here and the list icons of the screen that opened this one.
 */
public class OtherInfoActivity extends BaseActivity implements View.OnClickListener {

	/** 省份代码和名称, 与各列表页的mmmap相同 */
	private static final String LOCALS = "AH安徽,BJ北京,FJ福建,GS甘肃,GD广东,GX广西,GZ贵州,HI海南,HE河北,HA河南,HL黑龙江,"
			+ "HN湖南,HB湖北,JL吉林,JS江苏,JX江西,LN辽宁,NM内蒙古,NX宁夏,QH青海,SD山东,SX山西,SN陕西,SH上海,SC四川,"
			+ "TJ天津,XJ新疆,YN云南,ZJ浙江,CQ重庆";

	private UserInfo userInfo;
	private boolean fromLetter;
	/** 本页拉黑过的状态(资料里没有这一项) */
	private boolean blacked;
	private ImageView iv_avatar;
	private TextView tv_title, tv_nickname, tv_base, tv_dubai, tv_detail, btn_hello, btn_ask_pic, btn_follow, btn_black;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_other_info);
		tv_title = (TextView) findViewById(R.id.tv_title);
		iv_avatar = (ImageView) findViewById(R.id.iv_avatar);
		tv_nickname = (TextView) findViewById(R.id.tv_nickname);
		tv_base = (TextView) findViewById(R.id.tv_base);
		tv_dubai = (TextView) findViewById(R.id.tv_dubai);
		tv_detail = (TextView) findViewById(R.id.tv_detail);
		btn_hello = (TextView) findViewById(R.id.btn_hello);
		btn_ask_pic = (TextView) findViewById(R.id.btn_ask_pic);
		btn_follow = (TextView) findViewById(R.id.btn_follow);
		btn_black = (TextView) findViewById(R.id.btn_black);
		int[] ids = {R.id.tv_back, R.id.btn_hello, R.id.btn_ask_pic, R.id.btn_chat, R.id.btn_follow, R.id.btn_black, R.id.btn_next};
		for (int id : ids) {
			findViewById(id).setOnClickListener(this);
		}
		Intent intent = getIntent();
		// Only the exact value "letter" makes 写信 finish this screen.
		fromLetter = "letter".equals(intent.getStringExtra("type"));
		if (intent.getBooleanExtra("HideNextOne", false)) {
			findViewById(R.id.btn_next).setVisibility(View.GONE);
		}
		userInfo = (UserInfo) intent.getSerializableExtra("userInfo");
		if (userInfo != null) {
			showInfo();
		}
		// 列表里的用户只有部分字段, 总是取一次完整资料
		ApiService.fetchGuestInformation(userInfo != null ? userInfo.user_id : intent.getLongExtra("userId", 0), "",
				new InfoCallback());
	}

	/** guest_information and next_one both answer {result, users} */
	private class InfoCallback extends ResponseCallback<JsonObject> {
		@Override
		protected void onSuccess(JsonObject json) {
			OtherInformation info = AppUtils.fromJson(json.toString(), OtherInformation.class);
			if ("200".equals(info.result) && info.users != null) {
				// blacked is reset only when the user shown changes; refreshing the same user
				// keeps it.
				if (userInfo == null || userInfo.user_id != info.users.user_id) {
					blacked = false;
				}
				// The server profile replaces the intent one entirely.
				userInfo = info.users;
				showInfo();
			}
		}

		@Override
		protected void onError(VolleyError error) {
			netError(error);
		}
	}

	private void showInfo() {
		tv_title.setText(userInfo.nickname);
		tv_nickname.setText(userInfo.nickname);
		ImageLoader.getInstance().displayImage(userInfo.avatar, iv_avatar);
		StringBuilder base = new StringBuilder();
		// Age prefers nianling and falls back to age. For example, nianling "", age "25", shengao
		// "170" and userlocal "GD" give "25岁 170cm 广东".
		append(base, " ", "", TextUtils.isEmpty(userInfo.nianling) ? userInfo.age : userInfo.nianling, "岁");
		append(base, " ", "", userInfo.shengao, "cm");
		append(base, " ", "", localName(userInfo.userlocal), "");
		tv_base.setText(base);
		// A dubai value of the text "null" is shown as empty.
		tv_dubai.setText(TextUtils.isEmpty(userInfo.dubai) || "null".equals(userInfo.dubai) ? "" : userInfo.dubai);
		StringBuilder detail = new StringBuilder();
		// Labels and values alternate, so the loop reads them in pairs with step 2.
		String[] items = {"籍贯", userInfo.jiguan, "体重", userInfo.tizhong, "学历", userInfo.xueli, "职业", userInfo.zhiye,
				"月薪", userInfo.yuexin, "婚姻", userInfo.hunyin, "住房", userInfo.zhufang, "孩子", userInfo.haizi,
				"兴趣爱好", userInfo.waihao, "个性特征", userInfo.wxingge, "Ta的年龄要求", userInfo.ynianling,
				"Ta的身高要求", userInfo.yshengao, "Ta的地区要求", userInfo.ydiqu, "Ta的学历要求", userInfo.yxueli,
				"Ta的收入要求", userInfo.yshouru};
		for (int i = 0; i < items.length; i += 2) {
			// For example, jiguan "北京" with xueli "保密" gives "籍贯：北京" and no 学历 line.
			append(detail, "\n", items[i] + "：", items[i + 1], "");
		}
		tv_detail.setText(detail);
		// 换了一个人(下一位)时按钮回到未打招呼的样子
		btn_hello.setEnabled(userInfo.havehello != 1);
		btn_hello.setText(userInfo.havehello == 1 ? "已打招呼" : "打招呼");
		btn_hello.setBackgroundColor(0);
		btn_hello.setCompoundDrawables(null, null, null, null);
		btn_ask_pic.setEnabled(true);
		btn_ask_pic.setBackgroundColor(0);
		btn_ask_pic.setCompoundDrawables(null, null, null, null);
		btn_follow.setText(userInfo.havefollow == 1 ? "取消关注" : "关注");
		btn_black.setText(blacked ? "取消拉黑" : "拉黑");
	}

	/** 跳过空值、"null"和"保密" */
	private static void append(StringBuilder sb, String sep, String label, String value, String unit) {
		if (!TextUtils.isEmpty(value) && !"null".equals(value) && !"保密".equals(value)) {
			// The separator goes only before parts after the first, so the text never starts with
			// it.
			sb.append(sb.length() > 0 ? sep : "").append(label).append(value).append(unit);
		}
	}

	private static String localName(String code) {
		// For example, "GD" matches "GD广东" and returns "广东"; null, a code of the wrong length or
		// an unknown code gives "".
		if (code != null && code.length() == 2) {
			for (String s : LOCALS.split(",")) {
				if (s.startsWith(code)) {
					return s.substring(2);
				}
			}
		}
		return "";
	}

	private static boolean ok(JsonObject json) {
		// A missing result field counts as failure; a numeric 200 still reads as "200" through
		// getAsString.
		return json.has("result") && "200".equals(json.get("result").getAsString());
	}

	@Override
	public void onClick(View v) {
		if (v.getId() == R.id.tv_back) {
			finish();
			return;
		}
		// Until a profile is present, every button except back is ignored.
		if (userInfo == null) {
			return;
		}
		switch (v.getId()) {
		case R.id.btn_hello:
			// Type 1 is the greeting; the button is passed so the result can update it.
			sayHelloToSomeOne(userInfo.user_id, userInfo.nickname, userInfo.avatar, 1, btn_hello, userInfo.isroot);
			break;
		case R.id.btn_ask_pic:
			// type 3 is the photo request
			sayHelloToSomeOne(userInfo.user_id, userInfo.nickname, userInfo.avatar, 3, btn_ask_pic, userInfo.isroot);
			break;
		case R.id.btn_chat:
			// When opened from a chat, that chat sits below this screen, so finishing returns to
			// it.
			if (fromLetter) {
				finish();
			} else {
				Bundle bundle = new Bundle();
				bundle.putSerializable("userInfo", userInfo);
				intent2Activity(MessageActivity.class, bundle);
			}
			break;
		case R.id.btn_follow:
			ResponseCallback<JsonObject> followCallback = new ResponseCallback<JsonObject>() {
				@Override
				protected void onSuccess(JsonObject json) {
					if (ok(json)) {
						// The flag flips only after a "200" answer; a failure leaves the button
						// text unchanged.
						userInfo.havefollow = userInfo.havefollow == 1 ? 0 : 1;
						showToast(userInfo.havefollow == 1 ? "关注成功" : "已取消关注");
						btn_follow.setText(userInfo.havefollow == 1 ? "取消关注" : "关注");
						// Posts the new follow state, 1 or 0, under the yuanfen list's tag.
						EventBus.getDefault().post(userInfo.havefollow, "yuanfenfragment.tag.setattention");
					}
				}

				@Override
				protected void onError(VolleyError error) {
					netError(error);
				}
			};
			// The current state picks which call to make, and both calls share one callback.
			if (userInfo.havefollow == 1) {
				ApiService.unfollowUser(userInfo.user_id, "", followCallback);
			} else {
				ApiService.followUser(userInfo.user_id, "", followCallback);
			}
			break;
		case R.id.btn_black:
			ResponseCallback<JsonObject> blackCallback = new ResponseCallback<JsonObject>() {
				@Override
				protected void onSuccess(JsonObject json) {
					if (ok(json)) {
						blacked = !blacked;
						showToast(blacked ? "已拉黑" : "已取消拉黑");
						btn_black.setText(blacked ? "取消拉黑" : "拉黑");
					}
				}

				@Override
				protected void onError(VolleyError error) {
					netError(error);
				}
			};
			// Chooses between block and unblock from the local flag, as follow does.
			if (blacked) {
				ApiService.unblackUser(userInfo.user_id, "", blackCallback);
			} else {
				ApiService.blackUser(userInfo.user_id, "", blackCallback);
			}
			break;
		case R.id.btn_next:
			// The next user comes back in the same {result, users} shape, so InfoCallback redraws
			// the page and resets blacked for a new id.
			ApiService.fetchNextOne("", new InfoCallback());
			break;
		}
	}
}
