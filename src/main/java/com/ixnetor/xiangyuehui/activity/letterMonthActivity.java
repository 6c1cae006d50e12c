/*
 * Sells letter-writing subscription tiers and hands the chosen tier to BankActivity as four string
 * extras: money, type, title and body. onCreate binds the views, registers this activity as the
 * click listener, then starts two independent server requests. One request fills a scrolling
 * ticker of nicknames; the other reports the screen entry using the incoming "type" extra. One
 * tier opens an offer dialog instead, and the shared dialog field lets closeDialog dismiss it
 * after either dialog button launches a purchase.
 */
package com.ixnetor.xiangyuehui.activity;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.android.volley.VolleyError;
import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.ixnetor.tongchengyuai.R;
import com.ixnetor.xiangyuehui.doMain.Telephone;
import com.ixnetor.xiangyuehui.net.ApiService;
import com.ixnetor.xiangyuehui.net.ResponseCallback;
import com.ixnetor.xiangyuehui.utils.AppLogger;
import com.ixnetor.xiangyuehui.view.AutoScrollView;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;

public class letterMonthActivity extends Activity implements View.OnClickListener {

	private ImageView iv_titlebar_iv_left;
	private TextView titlebar_tv;
	private LinearLayout ll_vip_erbai;// 200元
	private LinearLayout ll_vip_hundred;// 100元
	private LinearLayout ll_vip_wushi;
	private LinearLayout ll_vip_yibaiwu;// 150元
	/**
	 * Read from the launching Intent in getInitDatas; it stays null when the extra is absent, and
	 * then neither reporting request is sent.
	 */
	private String type;
	/**
	 * Replaced wholesale by the server's list on a successful fetch, not appended to.
	 */
	ArrayList<String> userNames = new ArrayList<String>();
	TextView lv_letter;
	AutoScrollView auto_ll;
	/**
	 * Holds the most recently shown dialog; each showYuYinDialog call overwrites it, so
	 * closeDialog only ever dismisses the latest one.
	 */
	private Dialog dialog;

	// 从服务器拿到数据
	private void getDatas() {
		// Errors are ignored, so on failure the ticker keeps its layout text and scrolling is
		// never switched on.
		ApiService.fetchReceiveNameList(new ResponseCallback<JsonObject>() {
			@Override
			protected void onError(VolleyError error) {
			}

			@Override
			protected void onSuccess(JsonObject jsonObject) {
				Telephone t = new Gson().fromJson(jsonObject, Telephone.class);
				userNames = t.nicknames;
				String str = "";

				// Builds one HTML line per nickname: a red bracketed name, black text, a red
				// prize, then a line break. Two names give two such lines; an empty list leaves
				// str empty, so the ticker is blank but still starts scrolling.
				for (int i = 0; i < userNames.size(); i++) {
					str += "<font color='red'>" + "[" + userNames.get(i) + "]" + "</font>"
							+ "<font color='black'>" + "刚刚获得了" + "</font>"
							+ "<font color='red'>" + "100元话费" + "</font>" + "<br>";
				}

				// Html.fromHtml turns the font tags into colored spans; plain setText would show
				// the raw tags.
				lv_letter.setText(Html.fromHtml(str));
				// Scrolling is enabled only here, after the text is in place, at the speed set
				// next.
				auto_ll.setScrolled(true);
				auto_ll.setSpeed(50L);
			}
		});

	}

	private void initView() {
		iv_titlebar_iv_left = (ImageView) findViewById(R.id.titlebar_iv_left);
		titlebar_tv = (TextView) findViewById(R.id.titlebar_tv);
		iv_titlebar_iv_left.setBackgroundResource(R.drawable.btn_back);
		iv_titlebar_iv_left.setVisibility(View.VISIBLE);
		titlebar_tv.setText("购买写信服务");
		ll_vip_erbai = (LinearLayout) findViewById(R.id.ll_vip_erbai);
		ll_vip_hundred = (LinearLayout) findViewById(R.id.ll_vip_hundred);
		ll_vip_wushi = (LinearLayout) findViewById(R.id.ll_vip_wushi);
		ll_vip_yibaiwu = (LinearLayout) findViewById(R.id.ll_vip_yibaiwu);
		lv_letter = (TextView) findViewById(R.id.lv_letter_view);
		auto_ll = (AutoScrollView) findViewById(R.id.auto_ll);

	}

	private void setOnClickListener() {
		iv_titlebar_iv_left.setOnClickListener(this);
		ll_vip_yibaiwu.setOnClickListener(this);
		ll_vip_wushi.setOnClickListener(this);
		ll_vip_hundred.setOnClickListener(this);
		ll_vip_erbai.setOnClickListener(this);
	}

	public void closeDialog() {
		if (null != dialog && dialog.isShowing()) {
			dialog.dismiss();
		}
	}

	/**
	 * 初始化页面
	 */
	public void getInitDatas() {
		Intent intent = getIntent();

		if (intent != null) {
			type = intent.getStringExtra("type");
		}
		// The value "9" additionally sends answerChatQuestion with an empty argument, while
		// intoRecharge is sent for any non-null type; both success callbacks only log.
		if (type != null) {
			if (type.equals("9")) {
				ApiService.answerChatQuestion(
						"",
						new ResponseCallback<JsonObject>() {
							@Override
							protected void onError(VolleyError error) {
							}

							@Override
							protected void onSuccess(JsonObject jsonObject) {
								AppLogger.error("users in letter", "on ");
							}
						});
			}

			ApiService.intoRecharge(type, new ResponseCallback<JsonObject>() {
				@Override
				protected void onError(VolleyError error) {
				}

				@Override
				protected void onSuccess(JsonObject jsonObject) {

					AppLogger.debug("充值页面请求", "-------");
				}
			});

		}

	}

	@Override
	public void onClick(View v) {

		// Each btn_letter_* label shares a branch with its matching row, so either view produces
		// the same extras.
		switch (v.getId()) {

			// 返回
			case R.id.titlebar_iv_left:
				finish();
				break;
			// Each direct tier pairs a price with a day count in body, for example 200元 with 360
			// days, 150元 with 180 and 100元 with 90.
			case R.id.btn_letter_erbai:
			case R.id.ll_vip_erbai:
				Intent intent_erbai = new Intent(letterMonthActivity.this, BankActivity.class);
				intent_erbai.putExtra("money", "200元");
				intent_erbai.putExtra("type", "写信包月");
				intent_erbai.putExtra("title", "写信包月");
				intent_erbai.putExtra("body", "写信包月360天");
				startActivity(intent_erbai);
				break;

			// 150元
			case R.id.btn_letter_yibaiwu:
			case R.id.ll_vip_yibaiwu:
				Intent intent_yibau = new Intent(letterMonthActivity.this, BankActivity.class);
				intent_yibau.putExtra("money", "150元");
				intent_yibau.putExtra("type", "写信包月");
				intent_yibau.putExtra("title", "写信包月");
				intent_yibau.putExtra("body", "写信包月180天");
				startActivity(intent_yibau);
				break;

			// This tier does not launch a purchase directly; it opens the offer dialog, whose
			// buttons decide which purchase starts.
			case R.id.ll_vip_wushi:
				showYuYinDialog("即日起限时推出特惠活动,仅需100元,拥有3个月写信包月+3个月VIP会员,并享受返100元话费活动！", "购买特惠套餐", "购买当前套餐");
				break;
			case R.id.btn_letter_wushi:
				showYuYinDialog("即日起限时推出特惠活动,仅需100元,拥有3个月写信包月+3个月VIP会员,并享受返100元话费活动！", "购买特惠套餐", "购买当前套餐");
				break;
			case R.id.btn_letter_yibai:
			case R.id.ll_vip_hundred:
				Intent intent_yishi = new Intent(letterMonthActivity.this, BankActivity.class);
				intent_yishi.putExtra("money", "100元");
				intent_yishi.putExtra("type", "写信包月");
				intent_yishi.putExtra("title", "写信包月");
				intent_yishi.putExtra("body", "写信包月90天");
				startActivity(intent_yishi);
				break;

			default:
				break;
		}

	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_letter_month);
		initView();
		setOnClickListener();
		// 从服务器拿数据
		getDatas();
		// Both requests are asynchronous and touch separate state, so their completion order does
		// not matter.
		getInitDatas();

	}

	@Override
	protected void onPause() {
		super.onPause();
		// The Umeng pause and resume calls are paired with the lifecycle so each visit is recorded
		// as one session.
		MobclickAgent.onPause(this);
	}

	@Override
	protected void onResume() {
		super.onResume();
		MobclickAgent.onResume(this);
	}

	/**
	 * 显示特惠套餐选择对话框
	 */
	public void showYuYinDialog(String content, String ok, String cancel) {
		// Inflated with a null parent, so its size comes from the window layout set before show.
		View view = LayoutInflater.from(this).inflate(R.layout.dialog_hongbao, null);
		TextView tv_content = (TextView) view.findViewById(R.id.dialog_body_up);
		Button btn_cancel = (Button) view.findViewById(R.id.btn_cancel);
		Button btn_ok = (Button) view.findViewById(R.id.btn_ok);
		btn_ok.setText(ok);
		btn_cancel.setText(cancel);
		tv_content.setText(content);
		// The cancel button, labeled with the third argument, still buys the plain 50元 tier for 30
		// days rather than only closing.
		btn_cancel.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
					Intent intent_wushi = new Intent(letterMonthActivity.this, BankActivity.class);
					intent_wushi.putExtra("money", "50元");
					intent_wushi.putExtra("type", "写信包月");
					intent_wushi.putExtra("title", "写信包月");
					intent_wushi.putExtra("body", "写信包月30天");
					startActivity(intent_wushi);
				// Dismissing after startActivity keeps the dialog from still being open when the
				// user returns.
				closeDialog();
			}
		});

		// The ok button buys the 100元 combined offer, sent with a different type, title and body
		// than the plain tiers.
		btn_ok.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
					Intent intent_wushi = new Intent(letterMonthActivity.this, BankActivity.class);
					intent_wushi.putExtra("money", "100元");
					intent_wushi.putExtra("type", "购买尊享特惠");
					intent_wushi.putExtra("title", "尊享特惠");
					intent_wushi.putExtra("body", "尊享特惠");
					startActivity(intent_wushi);
				closeDialog();
			}
		});

		dialog = new Dialog(this, R.style.alert_dialog);
		dialog.setContentView(view);
		// Set after setContentView so the window wraps the inflated content instead of the style's
		// default size.
		dialog.getWindow().setLayout(WindowManager.LayoutParams.WRAP_CONTENT, WindowManager.LayoutParams.WRAP_CONTENT);
		dialog.show();
	}
}
