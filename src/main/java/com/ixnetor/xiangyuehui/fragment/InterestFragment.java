/*
 * Shows two groups of checkboxes, personality traits and interests, pre-checks the ones named in
 * the cached user's saved strings, and sends both selections to the server. onAttach keeps the
 * host activity. onCreateView calls setData, which loads the two comma-joined strings from
 * AppSession and updates the host tab's counter; initView and initXingView then bind the boxes,
 * register them in one label map and check the matches. Saving happens on btn_ok and again when
 * the view is destroyed: setGexing and setXingqu rebuild the strings from the boxes, and
 * httpPostXingQu puts them in mStringMap and posts them. A 200 reply triggers a fetch of the
 * user's own record, which refreshes the cached UserInfo. The strings, the maps and the view
 * references are fields shared by all of these steps.
 */
package com.ixnetor.xiangyuehui.fragment;

import android.app.Activity;
import android.app.Dialog;
import android.app.Fragment;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.ViewGroup.LayoutParams;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.CompoundButton.OnCheckedChangeListener;
import android.widget.RadioButton;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.VolleyError;
import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.ixnetor.tongchengyuai.R;
import com.ixnetor.xiangyuehui.activity.PerfectInformationActivity;
import com.ixnetor.xiangyuehui.doMain.OtherInformation;
import com.ixnetor.xiangyuehui.doMain.Request;
import com.ixnetor.xiangyuehui.doMain.UserInfo;
import com.ixnetor.xiangyuehui.net.ApiService;
import com.ixnetor.xiangyuehui.net.ResponseCallback;
import com.ixnetor.xiangyuehui.session.AppSession;
import com.ixnetor.xiangyuehui.utils.AppLogger;
import com.ixnetor.xiangyuehui.utils.AppUtils;

import java.util.HashMap;

/**
 * 兴趣爱好Fragment
 */
public class InterestFragment extends Fragment implements OnClickListener, OnCheckedChangeListener {


	/**
	 * Set in onAttach; the host must be a PerfectInformationActivity, or the cast there throws
	 * ClassCastException.
	 */
	private PerfectInformationActivity mActivity;
	/**
	 * Root of the inflated layout, set in onCreateView; initView and initXingView look up every
	 * box through it, so they must run after the inflate.
	 */
	private View mView;
	private Button btn_ok;
	/**
	 * Tab button in the host activity whose text shows how many of the two fields are filled;
	 * setData assigns it.
	 */
	private RadioButton button; 

	/**
	 * Request body for setDetails, created lazily by setMap and cleared only after a 200 reply
	 * while still attached.
	 */
	HashMap<String, String> mStringMap;
	//自己的爱好  
	private CheckBox cB_dushu, cB_gouwu, cB_huihua, cB_kandianying, cB_kanzhanlan,
			cB_lvyou, cB_pengren, cB_qita, cB_shangwang, cB_sheying, cB_tiaowu,
			cB_tingyinyue, cB_wandianziyouxi, cB_xiezuo, cB_yangxiaodongwu,
			cB_yanjiuqiche, cB_yanjiujisuanji, cB_zuoyuanyi, cB_zuoyundong,
			cB_zuoshougongyi;
	/**
	 * Personality boxes; the rb_ prefix is only a name, they are CheckBoxes, so any number can be
	 * checked at once.
	 */
	private CheckBox rb_zhai, rb_ganxing, rb_titie, rb_hanhou, rb_wenzhong, rb_haoqiang, rb_lengjing, rb_wenrou,
			rb_mensao, rb_ziwo, rb_youmo, rb_zhengzhi, rb_jiangyiqi, rb_xiaoshun, rb_yonggan,
			rb_youzerenxin, rb_haodong, rb_suihe;

	/**
	 * One lookup for both groups, personality and interest, keyed by the exact labels that
	 * setGexing and setXingqu write, so saved values can be matched back to boxes.
	 */
	private HashMap<String, CheckBox> mMap = new HashMap<String, CheckBox>();
	/**
	 * Comma-joined labels with a trailing comma, e.g. "读书,旅游,"; holds the saved string until
	 * setXingqu rebuilds it from the boxes.
	 */
	private StringBuilder xingqu = new StringBuilder();
	/**
	 * Personality labels in the same comma-joined form; holds the saved wxingge value until
	 * setGexing rebuilds it.
	 */
	private StringBuilder gexing = new StringBuilder();
	/**
	 * Ranges from 0 to 2, one for each of waihao and wxingge that is non-empty.
	 */
	private int filledCount = 0;
	private int gexingCount = 0;
	private int xingquCount = 0;

	/**
	 * Cached user read once in setData; its waihao feeds the interest string and its wxingge feeds
	 * the personality string.
	 */
	private UserInfo userInfo;

	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
		// setData later reads the tab button from this activity, so this must run before
		// onCreateView.
		mActivity = (PerfectInformationActivity) activity;
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {

		// With a null root, the layout parameters on the root of fragment_interest are not
		// applied.
		mView = inflater.inflate(R.layout.fragment_interest, null);
		// Must run before initView and initXingView, which split gexing and xingqu to pre-check
		// the saved choices.
		setData();
		initView();
		// Runs after initView, so by its loop mMap holds both groups; a personality label stored
		// in the interest string would also be checked there, while initView's loop sees only
		// personality keys.
		initXingView();

		return mView;
	}

	@Override
	public void onDestroyView() {
		super.onDestroyView();
		// Saves again whenever the view is torn down, whether or not btn_ok was pressed, so one
		// visit can send two saves.
		setGexing();
		setXingqu();
		// Runs while the view is being torn down; the reply arrives later, which is why the
		// success callback checks getActivity before using it.
		httpPostXingQu();
	}


	/**
	 * Binds the personality boxes, registers their labels and checks those found in the saved
	 * gexing string.
	 */
	private void initView(){
		// The save button; onClick reacts only to this id.
		btn_ok = (Button) mView.findViewById(R.id.btn_ok);
		btn_ok.setOnClickListener(this);

		rb_zhai = (CheckBox) mView.findViewById(R.id.zhai);
		rb_ganxing = (CheckBox) mView.findViewById(R.id.ganxing);
		rb_titie = (CheckBox) mView.findViewById(R.id.titie);
		rb_hanhou = (CheckBox) mView.findViewById(R.id.hanhou);
		rb_wenzhong = (CheckBox) mView.findViewById(R.id.wenzhong);
		rb_haoqiang = (CheckBox) mView.findViewById(R.id.haoqiang);
		rb_lengjing = (CheckBox) mView.findViewById(R.id.lengjing);
		rb_wenrou = (CheckBox) mView.findViewById(R.id.wenrou);
		rb_mensao = (CheckBox) mView.findViewById(R.id.mensao);
		rb_ziwo = (CheckBox) mView.findViewById(R.id.ziwo);
		rb_youmo = (CheckBox) mView.findViewById(R.id.youmo);
		rb_zhengzhi = (CheckBox) mView.findViewById(R.id.zhengzhi);
		rb_jiangyiqi = (CheckBox) mView.findViewById(R.id.jiangyiqi);
		rb_xiaoshun = (CheckBox) mView.findViewById(R.id.xiaoshun);
		rb_yonggan = (CheckBox) mView.findViewById(R.id.yonggan);
		rb_youzerenxin = (CheckBox) mView.findViewById(R.id.youzerenxin);
		rb_haodong = (CheckBox) mView.findViewById(R.id.haodong);
		rb_suihe = (CheckBox) mView.findViewById(R.id.suihe);

		// onCheckedChanged is empty, so registering a box here changes nothing; saving reads
		// isChecked from every box directly.
		rb_zhai.setOnCheckedChangeListener(this);
		rb_ganxing.setOnCheckedChangeListener(this);
		rb_titie.setOnCheckedChangeListener(this);
		rb_hanhou.setOnCheckedChangeListener(this);
		rb_wenzhong.setOnCheckedChangeListener(this);
		rb_lengjing.setOnCheckedChangeListener(this);
		rb_wenrou.setOnCheckedChangeListener(this);
		rb_mensao.setOnCheckedChangeListener(this);
		rb_ziwo.setOnCheckedChangeListener(this);
		rb_youmo.setOnCheckedChangeListener(this);
		rb_zhengzhi.setOnCheckedChangeListener(this);
		rb_jiangyiqi.setOnCheckedChangeListener(this);
		rb_xiaoshun.setOnCheckedChangeListener(this);
		rb_yonggan.setOnCheckedChangeListener(this);
		rb_youzerenxin.setOnCheckedChangeListener(this);
		rb_haodong.setOnCheckedChangeListener(this);
		rb_suihe.setOnCheckedChangeListener(this);

		// Keys must match, character for character, the labels setGexing appends, or a saved value
		// will not find its box.
		mMap.put("宅", rb_zhai);
		mMap.put("感性", rb_ganxing);
		mMap.put("体贴", rb_titie);
		mMap.put("憨厚", rb_hanhou);
		mMap.put("稳重", rb_wenzhong);
		mMap.put("好强", rb_haoqiang);
		mMap.put("冷静", rb_lengjing);
		mMap.put("温柔", rb_wenrou);
		mMap.put("闷骚", rb_mensao);
		mMap.put("自我", rb_ziwo);
		mMap.put("幽默", rb_youmo);
		mMap.put("正直", rb_zhengzhi);
		mMap.put("讲义气", rb_jiangyiqi);
		mMap.put("孝顺", rb_xiaoshun);
		mMap.put("勇敢", rb_yonggan);
		mMap.put("有责任心", rb_youzerenxin);
		mMap.put("好动", rb_haodong);
		mMap.put("随和", rb_suihe);

		//设置自己的个性爱好
		for (int i = 0; i < gexing.toString().split(",").length; i++) {
			setSelect(gexing.toString().split(",")[i]);
		}
	}

	/**
	 * Interest counterpart of initView: binds the interest boxes, registers their labels and
	 * checks the boxes named in the saved xingqu string.
	 */
	private void initXingView() {
		cB_dushu = (CheckBox) mView.findViewById(R.id.dushu);
		cB_gouwu = (CheckBox) mView.findViewById(R.id.gouwu);
		cB_huihua = (CheckBox) mView.findViewById(R.id.huihua);
		cB_kandianying = (CheckBox) mView.findViewById(R.id.kandianying);
		cB_kanzhanlan = (CheckBox) mView.findViewById(R.id.kanzhanlan);
		cB_lvyou = (CheckBox) mView.findViewById(R.id.lvyou);
		cB_pengren = (CheckBox) mView.findViewById(R.id.pengren);
		cB_qita = (CheckBox) mView.findViewById(R.id.qita);
		cB_shangwang = (CheckBox) mView.findViewById(R.id.shangwang);
		cB_sheying = (CheckBox) mView.findViewById(R.id.sheying);
		cB_tiaowu = (CheckBox) mView.findViewById(R.id.tiaowu);
		cB_tingyinyue = (CheckBox) mView.findViewById(R.id.tingyinyue);
		cB_wandianziyouxi = (CheckBox) mView.findViewById(R.id.wandianziyouxi);
		cB_xiezuo = (CheckBox) mView.findViewById(R.id.xiezuo);
		cB_yangxiaodongwu = (CheckBox) mView.findViewById(R.id.yangxiaodongwu);
		cB_yanjiuqiche = (CheckBox) mView.findViewById(R.id.yanjiuqiche);
		cB_yanjiujisuanji = (CheckBox) mView.findViewById(R.id.yanjiujisuanji);
		cB_zuoyuanyi = (CheckBox) mView.findViewById(R.id.zuoyuanyi);
		cB_zuoyundong = (CheckBox) mView.findViewById(R.id.zuoyundong);
		cB_zuoshougongyi = (CheckBox) mView.findViewById(R.id.zuoshougongyi);


		cB_dushu.setOnCheckedChangeListener(this);
		cB_gouwu.setOnCheckedChangeListener(this);
		cB_lvyou.setOnCheckedChangeListener(this);
		cB_pengren.setOnCheckedChangeListener(this);
		cB_qita.setOnCheckedChangeListener(this);
		cB_shangwang.setOnCheckedChangeListener(this);
		cB_sheying.setOnCheckedChangeListener(this);
		cB_huihua.setOnCheckedChangeListener(this);
		cB_kandianying.setOnCheckedChangeListener(this);
		cB_kanzhanlan.setOnCheckedChangeListener(this);
		cB_zuoyundong.setOnCheckedChangeListener(this);
		cB_zuoyuanyi.setOnCheckedChangeListener(this);
		cB_zuoshougongyi.setOnCheckedChangeListener(this);
		cB_yanjiuqiche.setOnCheckedChangeListener(this);
		cB_yanjiujisuanji.setOnCheckedChangeListener(this);
		cB_yangxiaodongwu.setOnCheckedChangeListener(this);
		cB_xiezuo.setOnCheckedChangeListener(this);
		cB_wandianziyouxi.setOnCheckedChangeListener(this);

		// Keys must equal the labels setXingqu appends, so a value saved from this screen maps
		// back to the same box.
		mMap.put("上网", cB_shangwang);
		mMap.put("研究汽车", cB_yanjiuqiche);
		mMap.put("养小动物", cB_yangxiaodongwu);
		mMap.put("摄影", cB_sheying);
		mMap.put("看电影", cB_kandianying);
		mMap.put("听音乐", cB_tingyinyue);
		mMap.put("写作", cB_xiezuo);
		mMap.put("购物", cB_gouwu);
		mMap.put("做手工艺", cB_zuoshougongyi);
		mMap.put("跳舞", cB_tiaowu);
		mMap.put("看展览", cB_kanzhanlan);
		mMap.put("烹饪", cB_pengren);
		mMap.put("读书", cB_dushu);
		mMap.put("绘画", cB_huihua);
		mMap.put("做园艺", cB_zuoyuanyi);
		mMap.put("研究计算机", cB_yanjiujisuanji);
		mMap.put("做运动", cB_zuoyundong);
		mMap.put("旅游", cB_lvyou);
		mMap.put("玩电子游戏", cB_wandianziyouxi);
		mMap.put("其他", cB_qita);

		// Same split as in initView; for example, "读书,旅游," checks cB_dushu and cB_lvyou.
		for (int i = 0; i < xingqu.toString().split(",").length; i++) {
			setSelect(xingqu.toString().split(",")[i]);
		}
	}

	/**
	 * Appends one label plus a comma; called once per checked box, so no label repeats.
	 */
	private void selectButton(String label) {
		gexing.append(label);
		gexing.append(",");
	}

	/**
	 * Interest counterpart of selectButton; appends one label and a comma to xingqu.
	 */
	private void selectXingQuButton(String label) {
		xingqu.append(label);
		xingqu.append(",");
	}

	/**
	 * Builds a custom dialog from dialog_item_changeaccount with the given title and message and a
	 * blank lower line; both buttons only dismiss it.
	 */
	public void showYuYinDialog(String title, String message) {
		LayoutInflater inflater = LayoutInflater.from(getActivity());
		View view = inflater.inflate(R.layout.dialog_item_changeaccount, null);
		TextView textview_title = (TextView) view.findViewById(R.id.age_dialog_title);
		TextView textview_messageup = (TextView) view.findViewById(R.id.dialog_body_up);
		TextView textview_messagedown = (TextView) view.findViewById(R.id.dialog_body_bottom);
		Button button_cancel = (Button) view.findViewById(R.id.btn_cancel);
		Button button_ok = (Button) view.findViewById(R.id.btn_ok);
		textview_title.setText(title);
		textview_messageup.setText(message);
		textview_messagedown.setText("");
		button_cancel.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				// The listeners read the field when clicked, after it has been assigned below;
				// each call replaces the previous dialog.
				if (dialog != null) {
					dialog.dismiss();
				}
			}
		});
		button_ok.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				// dialog is assigned before show, so it is set by the time this button can be
				// clicked.
				dialog.dismiss();
			}
		});
		dialog = new Dialog(getActivity(), R.style.alert_dialog);// 创建Dialog并设置样式主题
		dialog.setContentView(view);
		// Sizes the window to its content instead of the style's default width.
		dialog.getWindow().setLayout(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
		dialog.show();
	}

	/**
	 * Holds the most recently created dialog; both button listeners read it when clicked.
	 */
	Dialog dialog;

	/**
	 * Requires a cached UserInfo, because the log line below dereferences it. Must run before the
	 * box setup, since it fills the strings that setup splits.
	 */
	private void setData() {
		userInfo = AppSession.getInstance().getUserInfo();
		AppLogger.error("---userinfo", userInfo.waihao + "---" + userInfo.wxingge);
		// StringBuilder.append(null) writes "null", which matches no box, so a missing value
		// checks nothing.
		xingqu.append(userInfo.waihao);
		if(!TextUtils.isEmpty(userInfo.waihao)){
			// Counts how many of the two fields are filled: both set gives "个性爱好\n2/2", one gives
			// "1/2". Computed only here, so it does not change after a save.
			filledCount++;
		}
		if(!TextUtils.isEmpty(userInfo.wxingge)){
			filledCount++;
		}
		// Loads the personality string the same way as the interest string above, so a null
		// wxingge also becomes "null" and checks nothing.
		gexing.append(userInfo.wxingge);

		// Requires the activity layout to contain rb_xingquaihao.
		button = (RadioButton)mActivity.findViewById(R.id.rb_xingquaihao);
		// With waihao "读书," and an empty wxingge, filledCount is 1 and the tab reads "个性爱好\n1/2".
		button.setText("个性爱好\n"+filledCount+"/2");
	}

	@Override
	public void onClick(View v) {
		// Only btn_ok is registered with this listener, so the default branch is never reached
		// from this fragment's views.
		switch (v.getId()) {
		case R.id.btn_ok:
			// The strings are rebuilt before posting; without these two calls the post would send
			// the values loaded in setData.
			setGexing();
			setXingqu();
			httpPostXingQu();
			break;

		default:
			break;
		}
	}

	/**
	 * Does nothing; checked state is read from the boxes only when saving.
	 */
	@Override
	public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {

	}

	/**
	 * Replaces gexing instead of appending, so repeated saves do not pile up labels. With nothing
	 * checked the result is empty.
	 */
	public void setGexing() {
		// Labels appear in the order of these checks, not the order they were ticked; checking 随和
		// and 宅 yields "宅,随和,".
		gexing = new StringBuilder();
		if(rb_zhai.isChecked()){
			selectButton("宅");
		}
		if(rb_ganxing.isChecked()){
			selectButton("感性");
		}
		if(rb_titie.isChecked()){
			selectButton("体贴");
		}
		if(rb_hanhou.isChecked()){
			selectButton("憨厚");
		}
		if(rb_wenzhong.isChecked()){
			selectButton("稳重");
		}
		if(rb_haoqiang.isChecked()){
			selectButton("好强");
		}
		if(rb_lengjing.isChecked()){
			selectButton("冷静");
		}
		if(rb_wenrou.isChecked()){
			selectButton("温柔");
		}
		if(rb_mensao.isChecked()){
			selectButton("闷骚");
		}
		if(rb_ziwo.isChecked()){
			selectButton("自我");
		}
		if(rb_youmo.isChecked()){
			selectButton("幽默");
		}
		if(rb_zhengzhi.isChecked()){
			selectButton("正直");
		}
		if(rb_jiangyiqi.isChecked()){
			selectButton("讲义气");
		}
		if(rb_xiaoshun.isChecked()){
			selectButton("孝顺");
		}
		if(rb_yonggan.isChecked()){
			selectButton("勇敢");
		}
		if(rb_youzerenxin.isChecked()){
			selectButton("有责任心");
		}
		if(rb_haodong.isChecked()){
			selectButton("好动");
		}
		if(rb_suihe.isChecked()){
			selectButton("随和");
		}

	}

	/**
	 * Rebuilds xingqu from the interest boxes in the same way setGexing does, starting empty;
	 * checking 读书 and 做运动 yields "做运动,读书,", since 做运动 is tested first.
	 */
	public void setXingqu() {
		xingqu = new StringBuilder();
		if(cB_zuoyundong.isChecked()){
			selectXingQuButton("做运动");
		}
		if(cB_zuoyuanyi.isChecked()){
			selectXingQuButton("做园艺");
		}
		if(cB_yanjiujisuanji.isChecked()){
			selectXingQuButton("研究计算机");
		}
		if(cB_yanjiuqiche.isChecked()){
			selectXingQuButton("研究汽车");
		}
		if(cB_dushu.isChecked()){
			selectXingQuButton("读书");
		}
		if(cB_gouwu.isChecked()){
			selectXingQuButton("购物");
		}
		if(cB_huihua.isChecked()){
			selectXingQuButton("绘画");
		}
		if(cB_kandianying.isChecked()){
			selectXingQuButton("看电影");
		}
		if(cB_kanzhanlan.isChecked()){
			selectXingQuButton("看展览");
		}
		if(cB_lvyou.isChecked()){
			selectXingQuButton("旅游");
		}
		if(cB_pengren.isChecked()){
			selectXingQuButton("烹饪");
		}
		if(cB_qita.isChecked()){
			selectXingQuButton("其他");
		}
		if(cB_shangwang.isChecked()){
			selectXingQuButton("上网");
		}
		if(cB_sheying.isChecked()){
			selectXingQuButton("摄影");
		}
		if(cB_tiaowu.isChecked()){
			selectXingQuButton("跳舞");
		}
		if(cB_tingyinyue.isChecked()){
			selectXingQuButton("听音乐");
		}
		if(cB_wandianziyouxi.isChecked()){
			selectXingQuButton("玩电子游戏");
		}
		if(cB_xiezuo.isChecked()){
			selectXingQuButton("写作");
		}
		if(cB_yangxiaodongwu.isChecked()){
			selectXingQuButton("养小动物");
		}
		if(cB_zuoshougongyi.isChecked()){
			selectXingQuButton("做手工艺");
		}
	}
	
	/**
	 * A null value leaves the map untouched for that key; an empty selection is sent as "" and
	 * clears the field.
	 */
	private void setMap(String key, String value) {
		// Created on first use and reused by later saves; a reply that is not 200 leaves the old
		// entries in it.
		if (mStringMap == null) {
			mStringMap = new HashMap<String, String>();
		}
		if (value != null) {
			mStringMap.put(key, value);
		}
	}

	/**
	 * Only ever checks a box, never unchecks one, so the boxes checked by default in the layout
	 * stay checked.
	 */
	private void setSelect(String buttonName) {
		// Silently ignores labels with no matching box.
		if (buttonName != null && !buttonName.equals("") && mMap.get(buttonName) != null) {
			mMap.get(buttonName).setChecked(true);
		}
	}

	/**
	 * Callers must run setGexing and setXingqu first, or the strings still hold what setData
	 * loaded.
	 */
	public void httpPostXingQu() {
		// waihao carries the interest labels and wxingge the personality labels, matching how
		// setData read them back.
		setMap("waihao", xingqu.toString());
		setMap("wxingge", gexing.toString());
		// Sends both keys in one request; the reply is parsed in onSuccess.
		ApiService.setDetails(mStringMap, "", new ResponseCallback<JsonObject>() {
			// Failures are dropped; the map keeps its values until the next successful save.
			@Override protected void onError(VolleyError error) {
			}
			@Override protected void onSuccess(JsonObject response) {
				// The reply is mapped onto Request with Gson, and only its result code is read.
				Request request = new Gson().fromJson(response, Request.class);
				if (request.getResult() == 200) {
					// The toast needs an attached activity; when detached the map is not cleared
					// either.
					if (getActivity() != null) {
						Toast.makeText(getActivity(), "保存成功", Toast.LENGTH_SHORT).show();
						mStringMap.clear();
					}
				}
				// Sent once setDetails is answered, so it reads the saved values.
				ApiService.fetchGuestInformation(AppSession.getInstance().getSelfId(), "", new ResponseCallback<JsonObject>() {
					@Override protected void onSuccess(JsonObject response) {
						// Parses the raw reply text into OtherInformation; users holds the
						// refreshed user record.
						OtherInformation info = AppUtils.fromJson(response.toString(), OtherInformation.class);
						// Here result is compared as the string "200", while the reply above is
						// compared to the integer 200.
						if ("200".equals(info.result)) {
							// Replaces the cached user, so the next setData on this screen
							// pre-checks the values just saved.
							AppSession.getInstance().setUserInfo(info.users);
						}
					}
					@Override protected void onError(VolleyError error) {
					}
				});
			}
		});
	}
}
