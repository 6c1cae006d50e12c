/*
 * Shows the signed-in user's saved basic profile, lets the user change each field through a small
 * picker dialog, and sends the changes to the server. setInitData fills the labels from the
 * session's UserInfo and counts the filled fields. Each label click builds a dialog whose picker
 * listeners write the shared m* fields, such as mYear, mHeight and mProvince. The dialog's OK
 * branch in onClick copies those fields to the label. httpPost gathers the fields into mStringMap
 * and posts them when btn_ok is tapped or the view is destroyed. After the server answers, it
 * fetches the profile again and stores it back in the session.
 */
package com.ixnetor.xiangyuehui.fragment;

import android.app.Activity;
import android.app.Dialog;
import android.app.Fragment;
import android.content.DialogInterface;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewGroup.LayoutParams;
import android.view.Window;
import android.widget.Button;
import android.widget.EditText;
import android.widget.RadioButton;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.VolleyError;
import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.ixnetor.tongchengyuai.R;
import com.ixnetor.xiangyuehui.activity.PerfectInformationActivity;
import com.ixnetor.xiangyuehui.base.BaseApplication;
import com.ixnetor.xiangyuehui.doMain.Citys;
import com.ixnetor.xiangyuehui.doMain.OtherInformation;
import com.ixnetor.xiangyuehui.doMain.Request;
import com.ixnetor.xiangyuehui.doMain.UserInfo;
import com.ixnetor.xiangyuehui.net.ApiService;
import com.ixnetor.xiangyuehui.net.ResponseCallback;
import com.ixnetor.xiangyuehui.session.AppSession;
import com.ixnetor.xiangyuehui.utils.AppUtils;
import com.ixnetor.xiangyuehui.view.OnSelectListener;
import com.ixnetor.xiangyuehui.view.PickerView;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;

/**
 * A single onClick serves the page's labels and every dialog's OK button, picking the branch from
 * the clicked view's id.
 */
public class BasicInformationFragment extends Fragment implements
		View.OnClickListener {

	/**
	 * Root of the inflated page layout; initView looks up every widget of the page through it.
	 */
	private View view;
	private Button btn_ok, btn_weight, btn_jiguan, btn_height, btn_nickName,
			btn_location, btn_xuexing;

	/**
	 * Populating needs initView to run first, because setInitData writes into the widgets it looks
	 * up and setOnClickListener registers on them.
	 */
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		view = inflater.inflate(R.layout.fragment_basicinformation, null);
		initView(); // 界面初始化
		setInitData(); // 设置初始时数据
		setOnClickListener(); // 设置点击事件的监听
		return view;
	}

	/**
	 * Free-text field; initView caps it at 20 characters and httpPost sends its trimmed text as
	 * "dubai".
	 */
	public EditText member_space_edit;
	private TextView age, location, height, weight, shengshi, xuexing,
			member_space_user_level, birthday, nickname;
	private RadioButton button;

	/**
	 * Fields waiting to be posted, keyed by server field name. setMap creates the map on first
	 * use, and it is cleared only after a save answered with 200, so values not yet accepted are
	 * sent again on the next post.
	 */
	HashMap<String, String> mStringMap;
	private void initView() {
		btn_ok = (Button) view.findViewById(R.id.btn_ok);
		btn_ok.setOnClickListener(this);
		location = (TextView) view.findViewById(R.id.location);
		shengshi = (TextView) view.findViewById(R.id.shengshi);
		height = (TextView) view.findViewById(R.id.height);
		weight = (TextView) view.findViewById(R.id.weight);
		xuexing = (TextView) view.findViewById(R.id.xuexing);
		birthday = (TextView) view.findViewById(R.id.birthday);
		age = (TextView) view.findViewById(R.id.age);
		nickname = (TextView) view.findViewById(R.id.nickname);
		member_space_edit = (EditText) view
				.findViewById(R.id.member_space_edit);
		member_space_user_level = (TextView) view
				.findViewById(R.id.member_space_user_level);
		// The two callbacks split the work: onTextChanged only warns, and afterTextChanged does
		// the trimming. Pasting 25 characters at position 0 gives start + count = 25 > 20, so the
		// toast appears and the text is cut back to 20.
		member_space_edit.addTextChangedListener(new TextWatcher() {
			private int max = 20;

			@Override
			public void onTextChanged(CharSequence s, int start, int before,
					int count) {
				if ((start + count) > max) {
					// 展示提示信息
					Toast.makeText(getActivity(), "输入过长", Toast.LENGTH_SHORT)
							.show();
				}
			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,
					int after) {
			}

			@Override
			public void afterTextChanged(Editable s) {

				if (s.length() > 20) {
					// Deleting the tail fires the watcher again, but the length is then exactly
					// 20, so nothing more is deleted and no second toast appears (start 20 + count
					// 0 is not above 20).
					s.delete(20, s.length());
				}

			}
		});
	}

	/**
	 * Name lists for the location dialog's province, city and district pickers. Each dialog
	 * opening replaces them, and so does each province or city selection.
	 */
	ArrayList<String> mCitys = new ArrayList<String>();
	ArrayList<String> mProvinces = new ArrayList<String>();
	ArrayList<String> mDistricts = new ArrayList<String>();
	/**
	 * Copies of the province and city names, searched by the select listeners to turn a picked
	 * name back into an index.
	 */
	ArrayList<String> mProvincesO = new ArrayList<String>();
	ArrayList<String> mCitysO = new ArrayList<String>();

	/**
	 * Month and day of the birthday as strings, such as "5" or "05". They come from the saved
	 * birthday or from the date pickers, and both feed the star sign and the birthday that
	 * httpPost sends.
	 */
	String mMouth;
	String mData;
	private PerfectInformationActivity mActivity;
	private UserInfo mSear;
	/**
	 * Maps a province code to its name, for showing the saved userlocal. mmmap goes the other way,
	 * so a loaded "GD" is shown as its name and httpPost turns that name back into "GD".
	 */
	private HashMap<String, String> codeToProvince;
	private HashMap<String, String> mmmap;
	/**
	 * Number of filled profile fields, shown on the activity's tab. Eight places can increment it:
	 * nickname (always), birthday year, wnianling, location, jiguan, height, weight and birth
	 * month. Blood type is never counted.
	 */
	private int filledCount = 0;

	private void setInitData() {
		mmmap = new HashMap<String, String>();
		mmmap.put("安徽", "AH");
		mmmap.put("北京", "BJ");
		mmmap.put("福建", "FJ");
		mmmap.put("甘肃", "GS");
		mmmap.put("广东", "GD");
		mmmap.put("广西", "GX");
		mmmap.put("贵州", "GZ");
		mmmap.put("海南", "HI");
		mmmap.put("河北", "HE");
		mmmap.put("河南", "HA");
		mmmap.put("黑龙江", "HL");
		mmmap.put("湖南", "HN");
		mmmap.put("湖北", "HB");
		mmmap.put("吉林", "JL");
		mmmap.put("江苏", "JS");
		mmmap.put("江西", "JX");
		mmmap.put("辽宁", "LN");
		mmmap.put("内蒙古", "NM");
		mmmap.put("宁夏", "NX");
		mmmap.put("青海", "QH");
		mmmap.put("山东", "SD");
		mmmap.put("山西", "SX");
		mmmap.put("陕西", "SN");
		mmmap.put("上海", "SH");
		mmmap.put("四川", "SC");
		mmmap.put("天津", "TJ");
		mmmap.put("新疆", "XJ");
		mmmap.put("云南", "YN");
		mmmap.put("浙江", "ZJ");
		mmmap.put("重庆", "CQ");
		mmmap.put("澳门", "MO");
		mmmap.put("香港", "HK");
		mmmap.put("台湾", "TW");
		// 对应值转换
		codeToProvince = new HashMap<String, String>();
		codeToProvince.put("AH", "安徽");
		codeToProvince.put("BJ", "北京");
		codeToProvince.put("FJ", "福建");
		codeToProvince.put("GS", "甘肃");
		codeToProvince.put("GD", "广东");
		codeToProvince.put("GX", "广西");
		codeToProvince.put("GZ", "贵州");
		codeToProvince.put("HI", "海南");
		codeToProvince.put("HE", "河北");
		codeToProvince.put("HA", "河南");
		codeToProvince.put("HL", "黑龙江");
		codeToProvince.put("HN", "湖南");
		codeToProvince.put("HB", "湖北");
		codeToProvince.put("JL", "吉林");
		codeToProvince.put("JS", "江苏");
		codeToProvince.put("JX", "江西");
		codeToProvince.put("LN", "辽宁");
		codeToProvince.put("NM", "内蒙古");
		codeToProvince.put("NX", "宁夏");
		codeToProvince.put("QH", "青海");
		codeToProvince.put("SD", "山东");
		codeToProvince.put("SX", "山西");
		codeToProvince.put("SN", "陕西");
		codeToProvince.put("SH", "上海");
		codeToProvince.put("SC", "四川");
		codeToProvince.put("TJ", "天津");
		codeToProvince.put("XJ", "新疆");
		codeToProvince.put("YN", "云南");
		codeToProvince.put("ZJ", "浙江");
		codeToProvince.put("CQ", "重庆");

		// 对上次保存的用户信息进行填充

		mSear = AppSession.getInstance().getUserInfo();
		setTextValue(nickname, mSear.nickname);
		filledCount++;
		setTextValue(birthday, mSear.birthday);
		// A birthday whose first four characters are "00-0", "null" or "0000" counts as unset: the
		// age shows "未选择" and the field is not counted.
		if (mSear.birthday != null && !mSear.birthday.equals("")) {
			if (mSear.birthday.substring(0, 4).equals("00-0")
					|| mSear.birthday.substring(0, 4).equals("null")
					|| mSear.birthday.substring(0, 4).equals("0000")) {
				setTextValue(age, "未选择");
			} else {
				filledCount++;
				mYear = mSear.birthday.substring(0, 4);
				mMouth = mSear.birthday.substring(5, 7);
				mYear = mSear.birthday.substring(8, 10);

			}

		}
		// A non-empty saved age replaces whatever the age label showed before.
		if (!TextUtils.isEmpty(mSear.wnianling)) {
			filledCount++;
			setTextValue(age, mSear.wnianling);
		}
		// Both a real null and the literal string "null" mean no residence is saved. A code
		// missing from codeToProvince gives a null name, which setTextValue shows as "请选择".
		if (mSear.userlocal == null
				|| mSear.userlocal.equals("null")) {
			setTextValue(location, "请选择");
		} else {
			filledCount++;
			// mProvince is set here as well as by the location dialog, so httpPost resends the
			// saved province code even when the user never opens that dialog.
			mProvince = codeToProvince.get(mSear.userlocal
					.toString());
			setTextValue(location, mProvince);
		}
		member_space_edit.setText(mSear.dubai);
		if (mSear.jiguan == null || mSear.jiguan.equals("null")) {
			setTextValue(shengshi, "请选择");
		} else {
			filledCount++;
			setTextValue(shengshi, mSear.jiguan);
		}
		// Height and weight test only for null, unlike the fields above, so a stored "null" string
		// would be shown with its unit attached.
		if (mSear.shengao == null) {
			setTextValue(height, "请选择");
		} else {
			filledCount++;
			setTextValue(height, mSear.shengao + "cm");
		}
		if (mSear.tizhong == null) {
			setTextValue(weight, "请选择");
		} else {
			filledCount++;
			setTextValue(weight, mSear.tizhong + "斤");
		}
		if (!TextUtils.isEmpty(mSear.xuexing)) {
			setTextValue(xuexing, mSear.xuexing + "型");
		}
		// Splits the birthday again and overwrites the values set above: "1990-05-12" gives
		// "1990", "05" and "12". A value with fewer than two dashes ("", "null") is no birthday.
		if (mSear.birthday != null && mSear.birthday.split("-").length > 2) {
			mYear = mSear.birthday.split("-")[0];
			mMouth = mSear.birthday.split("-")[1];
			mData = mSear.birthday.split("-")[2];
		}
		// The star sign uses the month and day split above, and each month has its own cutoff day.
		// For "1990-05-12", month 5 checks the day against 22; 12 is not above 22, so the sign for
		// late April to May is shown.
		if (mMouth == null || mMouth.equals("null")) {
		} else {
			filledCount++;
			switch (Integer.parseInt(mMouth)) {
			case 1:
				if (Integer.parseInt(mData) > 21)
					member_space_user_level.setText("水瓶座");
				else
					member_space_user_level.setText("魔羯座");
				break;
			case 2:
				if (Integer.parseInt(mData) > 20)
					member_space_user_level.setText("双鱼座");
				else
					member_space_user_level.setText("水瓶座");
				break;
			case 3:
				if (Integer.parseInt(mData) > 21)
					member_space_user_level.setText("白羊座");
				else
					member_space_user_level.setText("双鱼座");
				break;
			case 4:
				if (Integer.parseInt(mData) > 21)
					member_space_user_level.setText("金牛座");
				else
					member_space_user_level.setText("白羊座");
				break;
			case 5:
				if (Integer.parseInt(mData) > 22)
					member_space_user_level.setText("双子座");
				else
					member_space_user_level.setText("金牛座");
				break;
			case 6:
				if (Integer.parseInt(mData) > 22)
					member_space_user_level.setText("巨蟹座");
				else
					member_space_user_level.setText("双子座");
				break;
			case 7:
				if (Integer.parseInt(mData) > 23)
					member_space_user_level.setText("狮子座");
				else
					member_space_user_level.setText("巨蟹座");
				break;
			case 8:
				if (Integer.parseInt(mData) > 24)
					member_space_user_level.setText("处女座");
				else
					member_space_user_level.setText("狮子座");
				break;
			case 9:
				if (Integer.parseInt(mData) > 24)
					member_space_user_level.setText("天平座");
				else
					member_space_user_level.setText("处女座");
				break;
			case 10:
				if (Integer.parseInt(mData) > 24)
					member_space_user_level.setText("天蝎座");
				else
					member_space_user_level.setText("天平座");
				break;
			case 11:
				if (Integer.parseInt(mData) > 23)
					member_space_user_level.setText("射手座");
				else
					member_space_user_level.setText("天蝎座");
				break;
			case 12:
				if (Integer.parseInt(mData) > 22)
					member_space_user_level.setText("摩羯座");
				else
					member_space_user_level.setText("射手座");
				break;
			}
		}
		// The fragment reaches into the hosting activity for the tab button. onAttach stores
		// mActivity before onCreateView runs, so it is set here. With five fields filled, the
		// label reads "基本资料\n5/8".
		button = (RadioButton) mActivity.findViewById(R.id.rb_jibenziliao);
		button.setText("基本资料\n" + filledCount + "/8");

	}

	// 对页面的所由筛选信息用map保存起来
	private void setMap(String key, String value) {
		// Empty or null values are skipped, so a field the user never picked is left out of the
		// post instead of overwriting the server value with blank.
		if (mStringMap == null)
			mStringMap = new HashMap<String, String>();
		if (value != null && !value.equals(""))
			mStringMap.put(key, value);

	}

	private void setOnClickListener() {
		nickname.setOnClickListener(this);
		age.setOnClickListener(this);
		location.setOnClickListener(this);
		shengshi.setOnClickListener(this);
		height.setOnClickListener(this);
		weight.setOnClickListener(this);
		xuexing.setOnClickListener(this);
		member_space_user_level.setOnClickListener(this);
		birthday.setOnClickListener(this);
	}

	// 设置文本内容，重新设值
	private void setTextValue(TextView textView, String value) {
		// Shows the "请选择" placeholder for a null value, for the literal "null", and for the joined
		// forms "null-null" and "null-null-null" that arise when parts of a stored value are
		// missing.
		if (value == null ||value.equals("北京-null-null"))
			textView.setText("请选择");

		if (value == null || value.equals("null-null")
				|| value.equals("null-null-null")||value.equals("null")) {
			textView.setText("请选择");
		} else {
			Log.d("Value", value);
			textView.setText(value);
		}
	}

	private TextView age_dialog_title; // 对话框标题
	private TextView right_title, right_title_2, right_title_3;
	/**
	 * The dialog currently open. Each label click replaces it, and the OK branches and
	 * restoreOnCancel act on whichever one is current.
	 */
	private Dialog mDialog;
	
	private PickerView xuexing_picker;
	private View mView; // 对话框布局容器

	private EditText et_nickName; // 昵称编辑

	private PickerView number_picker_data; // 数字拾取器
	/**
	 * Three pickers taken from the shared dialog_data layout. The birthday dialog uses them for
	 * year, month and day; the location dialog uses them for province, city and district.
	 */
	PickerView number_picker_data_1, number_picker_data_2;
	private Button birthday_btn_ok; // 确定按钮

	private PickerView jiguan_picker; // 籍贯拾取器

	private PickerView height_picker, weight_picker; // 身高和体重拾取器

	/**
	 * Indexes of the chosen province (shen) and city (cityIndex) in the session's city tree. The
	 * location listeners use them to rebuild the lower picker lists.
	 */
	int cityIndex;
	String mProvince;
	String mCity;
	String mDistrict;
	// 籍贯
	String mJiguan;
	// 身高
	String mHeight;
	// 体重
	String mWeight;
	// 年
	String mYear;
	// 血型
	String mXuexing;
	int shen;

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btn_ok:
			// Sends the current selections right away; onDestroyView sends them again when the
			// page goes away.
			httpPost("");
			break;


		case R.id.nichen_btn_ok:
			// 确认昵称的编辑
			nickname.setText(et_nickName.getText());
			mDialog.dismiss();
			break;

		// The location dialog binds this same button id in initLocationView; its button only sets
		// the location.
		case R.id.birthday_btn_ok:
			// initLocationView binds the location dialog's button to this id and keeps it in
			// btn_location. Comparing the clicked view to btn_location tells the two dialogs
			// apart; the birthday dialog's button is a different instance.
			if (v == btn_location) {
				location.setText(mProvince);
				mDialog.dismiss();
				break;
			}
			// 对于生日和年龄的点击事件
			// This text is not padded ("1990-5-9"); httpPost adds the leading zeros before
			// sending.
			birthday.setText(mYear + "-" + mMouth + "-" + mData);
			// The age is a whole-year difference, the current calendar year minus the picked year,
			// with the month and day ignored.
			Calendar instance = Calendar.getInstance();
			age.setText(instance.get(Calendar.YEAR)
					- Integer.parseInt(mYear) + "");
			// The same month-and-cutoff table as in setInitData, applied to the picker values. For
			// example, month 8 with day 25 is above 24, which gives the late-August sign.
			switch (Integer.parseInt(mMouth)) {
			case 1:
				if (Integer.parseInt(mData) > 21)
					member_space_user_level.setText("水瓶座");
				else
					member_space_user_level.setText("魔羯座");
				break;
			case 2:
				if (Integer.parseInt(mData) > 20)
					member_space_user_level.setText("双鱼座");
				else
					member_space_user_level.setText("水瓶座");
				break;
			case 3:
				if (Integer.parseInt(mData) > 21)
					member_space_user_level.setText("白羊座");
				else
					member_space_user_level.setText("双鱼座");
				break;
			case 4:
				if (Integer.parseInt(mData) > 21)
					member_space_user_level.setText("金牛座");
				else
					member_space_user_level.setText("白羊座");
				break;
			case 5:
				if (Integer.parseInt(mData) > 22)
					member_space_user_level.setText("双子座");
				else
					member_space_user_level.setText("金牛座");
				break;
			case 6:
				if (Integer.parseInt(mData) > 22)
					member_space_user_level.setText("巨蟹座");
				else
					member_space_user_level.setText("双子座");
				break;
			case 7:
				if (Integer.parseInt(mData) > 23)
					member_space_user_level.setText("狮子座");
				else
					member_space_user_level.setText("巨蟹座");
				break;
			case 8:
				if (Integer.parseInt(mData) > 24)
					member_space_user_level.setText("处女座");
				else
					member_space_user_level.setText("狮子座");
				break;
			case 9:
				if (Integer.parseInt(mData) > 24)
					member_space_user_level.setText("天平座");
				else
					member_space_user_level.setText("处女座");
				break;
			case 10:
				if (Integer.parseInt(mData) > 24)
					member_space_user_level.setText("天蝎座");
				else
					member_space_user_level.setText("天平座");
				break;
			case 11:
				if (Integer.parseInt(mData) > 23)
					member_space_user_level.setText("射手座");
				else
					member_space_user_level.setText("天蝎座");
				break;
			case 12:
				if (Integer.parseInt(mData) > 22)
					member_space_user_level.setText("摩羯座");
				else
					member_space_user_level.setText("射手座");
				break;
			}

			mDialog.dismiss();
			break;
		// The OK branches copy the value the picker listener last stored, or the preset middle
		// entry if the user never scrolled, and add the unit shown on the page.
		case R.id.jiguan_btn_ok:
			// 对于籍贯的点击事件
			shengshi.setText(mJiguan);
			mDialog.dismiss();
			break;
		case R.id.height_btn_ok:
			// 对于身高的点击事件
			height.setText(mHeight + "cm");
			mDialog.dismiss();
			break;
		case R.id.weight_btn_ok:
			// 对于体重的点击事件
			weight.setText(mWeight + "斤");
			mDialog.dismiss();
			break;
		case R.id.xuexing_btn_ok:
			// 对于血型的点击事件
			xuexing.setText(mXuexing + "型");
			mDialog.dismiss();
			break;
		case R.id.nickname:
			// 对于昵称的点击编辑
			mDialog = new Dialog(getActivity(), R.style.alert_dialog);
			restoreOnCancel();
			mDialog.getWindow().setLayout(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
			mDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
			mView = getActivity().getLayoutInflater().inflate(
					R.layout.dialog_nickname, null);
			mDialog.setContentView(mView);
			initNiChenView();
			// The same watcher pattern as the free-text field, with a 7-character limit on the
			// nickname.
			et_nickName.addTextChangedListener(new TextWatcher() {
				private int max = 7;

				@Override
				public void onTextChanged(CharSequence s, int start,
						int before, int count) {

					if ((start + count) > max) {
						// 展示提示信息
						Toast.makeText(getActivity(), "输入过长",
								Toast.LENGTH_SHORT).show();

					}

				}

				@Override
				public void beforeTextChanged(CharSequence s, int start,
						int count, int after) {
				}

				@Override
				public void afterTextChanged(Editable s) {

					if (s.length() > 7) {
						s.delete(7, s.length());
					}

				}
			});
			mDialog.show();
			break;
		case R.id.birthday:
			// 对于生日的点击事件
			mDialog = new Dialog(getActivity(), R.style.alert_dialog);
			restoreOnCancel();
			mDialog.getWindow().setLayout(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
			mDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
			mView = getActivity().getLayoutInflater().inflate(
					R.layout.dialog_data, null);
			mDialog.setContentView(mView);
			initDataView();
			ArrayList<String> arry_data = new ArrayList<String>();
			// Years 1950 to 1997 give 48 entries, so the preset year is index 24, "1974". Months
			// preset to index 6 ("7") and days to index 15 ("16"), so OK without scrolling saves
			// those.
			for (int i = 1950; i <= 1997; i++) {
				arry_data.add(i + "");
			}
			number_picker_data.setData(arry_data);
			mYear = arry_data.get(arry_data.size() / 2);
			number_picker_data.setOnSelectListener(new OnSelectListener() {
				@Override
				public void onSelect(String text) {
					mYear = text;
				}
			});
			ArrayList<String> arry_data1 = new ArrayList<String>();
			for (int i = 1; i <= 12; i++)
				arry_data1.add(i + "");
			number_picker_data_1.setData(arry_data1);
			mMouth = arry_data1.get(arry_data1.size() / 2);
			number_picker_data_1.setOnSelectListener(new OnSelectListener() {
				@Override
				public void onSelect(String text) {
					mMouth = text;
				}
			});
			ArrayList<String> arry_data2 = new ArrayList<String>();
			for (int i = 1; i <= 31; i++)
				arry_data2.add(i + "");
			number_picker_data_2.setData(arry_data2);
			mData = arry_data2.get(arry_data2.size() / 2);
			number_picker_data_2.setOnSelectListener(new OnSelectListener() {
				@Override
				public void onSelect(String text) {
					mData = text;
				}
			});
			mDialog.show();
			break;
		case R.id.shengshi:
			// 对于籍贯的点击事件
			mDialog = new Dialog(getActivity(), R.style.alert_dialog);
			restoreOnCancel();
			mDialog.getWindow().setLayout(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
			mDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
			mView = getActivity().getLayoutInflater().inflate(
					R.layout.dialog_jiguan, null);
			mDialog.setContentView(mView);
			initJiguanView();
			ArrayList<String> arry_jiguan = new ArrayList<String>();
			// The jiguan list holds the top-level names of the session's city tree, preset to the
			// middle one.
			for (int i = 0; i < AppSession.getInstance()
					.getCitys().citys.size(); i++) {
				arry_jiguan.add(AppSession.getInstance()
						.getCitys().citys.get(i).name);
			}
			jiguan_picker.setData(arry_jiguan);
			mJiguan = arry_jiguan.get(arry_jiguan.size() / 2);
			jiguan_picker.setOnSelectListener(new OnSelectListener() {
				@Override
				public void onSelect(String text) {
					mJiguan = text;
				}
			});
			mDialog.show();
			break;
		case R.id.location:
			// 对于居住地的点击事件
			mDialog = new Dialog(getActivity(), R.style.alert_dialog);
			restoreOnCancel();
			mDialog.getWindow().setLayout(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
			mDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
			// Reuses the birthday layout and retitles its labels for province, district and city.
			// initLocationView binds that layout's OK button as btn_location so onClick can
			// recognise it.
			mView = getActivity().getLayoutInflater().inflate(
					R.layout.dialog_data, null);
			mDialog.setContentView(mView);
			initLocationView();
			age_dialog_title.setText("居住地");
			right_title.setText("省");
			right_title_3.setText("市");
			right_title_2.setText("区");

			mProvinces = new ArrayList<String>();
			mProvincesO = new ArrayList<String>();
			mCitys = new ArrayList<String>();
			mCitysO = new ArrayList<String>();
			mDistricts = new ArrayList<String>();
			for (int i = 0; i < AppSession.getInstance()
					.getCitys().citys.size(); i++) {
				mProvinces.add(AppSession.getInstance()
						.getCitys().citys.get(i).name);
				mProvincesO.add(AppSession.getInstance()
						.getCitys().citys.get(i).name);
			}
			number_picker_data.setData(mProvinces);
			mProvince = mProvinces.get(mProvinces.size() / 2);
			// The province preset and shen both point at the middle province, so the city list is
			// built for the province that is preselected.
			shen = mProvinces.size() / 2;
			for (int i = 0; i < AppSession.getInstance()
					.getCitys().citys.get(shen).cityList.size(); i++) {
				mCitys.add(AppSession.getInstance()
						.getCitys().citys.get(shen).cityList.get(i).name);
				mCitysO.add(AppSession.getInstance()
						.getCitys().citys.get(shen).cityList.get(i).name);
			}
			number_picker_data_1.setData(mCitys);
			number_picker_data.setOnSelectListener(new OnSelectListener() {
				@Override
				public void onSelect(String text) {
					mProvince = text;
					// 找到选择的省份下标
					for (int i = 0; i < mProvincesO.size(); i++) {
						if (mProvincesO.get(i).equals(mProvince)) {
							shen = i;
						}
					}
					mCitys = new ArrayList<String>();
					mCitysO = new ArrayList<String>();
					for (int i = 0; i < AppSession.getInstance()
							.getCitys().citys.get(shen).cityList.size(); i++) {
						mCitys.add(AppSession.getInstance()
								.getCitys().citys.get(shen).cityList.get(i).name);
						mCitysO.add(AppSession.getInstance()
								.getCitys().citys.get(shen).cityList.get(i).name);
					}
					number_picker_data_1.setData(mCitys);
					// 市、区列表换成新省份的，选中项也随之换成显示的中间项
					mCity = mCitysO.get(mCitys.size() / 2);
					cityIndex = mCitysO.size() / 2;
					mDistricts = new ArrayList<String>();
					for (Citys.City.CityItem.Item item : AppSession.getInstance()
							.getCitys().citys.get(shen).cityList.get(cityIndex).areaList) {
						mDistricts.add(item.name);
					}
					number_picker_data_2.setData(mDistricts);
					mDistrict = mDistricts.get(mDistricts.size() / 2);
				}
			});
			// The city and district presets for the first opening. cityIndex is half the city
			// count, so it is below that count whenever the province has any cities.
			mCity = mCitysO.get(mCitys.size() / 2);
			cityIndex = mCitysO.size() / 2;
			// mDialog.show() sits inside this block, so the dialog appears only when the guard
			// holds, and only then are the city and district listeners attached.
			if (cityIndex < AppSession.getInstance()
					.getCitys().citys.get(shen).cityList.size()) { // 防止出现数组越界，元素不够
				for (int i = 0; i < AppSession.getInstance()
						.getCitys().citys.get(shen).cityList.get(cityIndex).areaList
						.size(); i++) {
					mDistricts.add(AppSession.getInstance()
							.getCitys().citys.get(shen).cityList.get(cityIndex).areaList
							.get(i).name);
				}
				number_picker_data_2.setData(mDistricts);
				mDistrict = mDistricts.get(mDistricts.size() / 2);
				number_picker_data_1.setOnSelectListener(new OnSelectListener() {
					@Override
					public void onSelect(String text) {
						// Picking a city finds its index (again the last name match) and rebuilds
						// the district list, presetting the middle district.
						mCity = text;
						for (int i = 0; i < mCitysO.size(); i++) {
							if (mCitysO.get(i).equals(mCity)) {
								cityIndex = i;
							}
						}
						mDistricts = new ArrayList<String>();

						if (shen <= AppSession.getInstance()
								.getCitys().citys.size()
								&& cityIndex <= AppSession.getInstance()
										.getCitys().citys.get(shen).cityList
										.size()) { // 防止出现数组越界，元素不够
							for (int i = 0; i < AppSession.getInstance()
									.getCitys().citys.get(shen).cityList.get(cityIndex).areaList
									.size(); i++) {
								mDistricts.add(AppSession.getInstance()
										.getCitys().citys.get(shen).cityList
										.get(cityIndex).areaList.get(i).name);
							}
							number_picker_data_2.setData(mDistricts);
							mDistrict = mDistricts.get(mDistricts.size() / 2);
						}
					}
				});
				number_picker_data_2.setOnSelectListener(new OnSelectListener() {
					@Override
					public void onSelect(String text) {
						mDistrict = text;
					}
				});

				mDialog.show();
			}

			break;

		case R.id.xuexing:
			// 对于血型的点击事件
			mDialog = new Dialog(getActivity(), R.style.alert_dialog);
			restoreOnCancel();
			mDialog.getWindow().setLayout(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
			mDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
			mView = getActivity().getLayoutInflater().inflate(
					R.layout.dialog_xuexing, null);
			mDialog.setContentView(mView);
			initXuexingView();
			ArrayList<String> arry_xuexing = new ArrayList<String>();

			arry_xuexing.add("A");
			arry_xuexing.add("B");
			arry_xuexing.add("AB");
			arry_xuexing.add("O");

			xuexing_picker.setData(arry_xuexing);
			// The four blood types preset to index 2, "AB".
			mXuexing = arry_xuexing.get(arry_xuexing.size() / 2);
			xuexing_picker.setOnSelectListener(new OnSelectListener() {
				@Override
				public void onSelect(String text) {
					mXuexing = text;
				}
			});
			mDialog.show();
			break;
		case R.id.height:
			// 对于身高的点击事件
			mDialog = new Dialog(getActivity(), R.style.alert_dialog);
			restoreOnCancel();
			mDialog.getWindow().setLayout(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
			mDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
			mView = getActivity().getLayoutInflater().inflate(
					R.layout.dialog_height, null);
			mDialog.setContentView(mView);
			initHeightView();
			ArrayList<String> arry_height = new ArrayList<String>();
			// Heights 140 to 220 give 81 entries, preset to index 40, "180". Weights 70 to 220
			// give 151 entries, preset to index 75, "145".
			for (int i = 140; i <= 220; i++) {
				arry_height.add(i + "");
			}
			height_picker.setData(arry_height);
			mHeight = arry_height.get(arry_height.size() / 2);
			height_picker.setOnSelectListener(new OnSelectListener() {
				@Override
				public void onSelect(String text) {
					mHeight = text;

				}
			});
			mDialog.show();
			break;
		case R.id.weight:
			// 对于体重的点击事件
			mDialog = new Dialog(getActivity(), R.style.alert_dialog);
			restoreOnCancel();
			mDialog.getWindow().setLayout(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
			mDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
			mView = getActivity().getLayoutInflater().inflate(
					R.layout.dialog_weight, null);
			mDialog.setContentView(mView);
			initWeightView();
			ArrayList<String> arry_weight = new ArrayList<String>();
			for (int i = 70; i <= 220; i++) {
				arry_weight.add(i + "");
			}
			weight_picker.setData(arry_weight);
			mWeight = arry_weight.get(arry_weight.size() / 2);
			weight_picker.setOnSelectListener(new OnSelectListener() {
				@Override
				public void onSelect(String text) {
					mWeight = text;
				}
			});
			mDialog.show();
			break;
		default:
			break;
		}
	}

	/** A picker dialog closed without its OK leaves the values as they were before it opened. */
	private void restoreOnCancel() {
		// The snapshot is taken when the dialog is created, before the presets and listeners
		// change any field. The array is final so the anonymous listener can capture it, and its
		// order must match the indexes read back below.
		final String[] was = {mJiguan, mHeight, mWeight, mXuexing, mYear, mMouth, mData, mProvince, mCity, mDistrict};
		// Android calls the cancel listener on back or an outside touch, not on dismiss(), so the
		// OK branches keep the new values while cancelling restores all ten fields.
		mDialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
			@Override
			public void onCancel(DialogInterface dialog) {
				mJiguan = was[0];
				mHeight = was[1];
				mWeight = was[2];
				mXuexing = was[3];
				mYear = was[4];
				mMouth = was[5];
				mData = was[6];
				mProvince = was[7];
				mCity = was[8];
				mDistrict = was[9];
			}
		});
	}

	// 初始化年龄的对话框样式
	private void initDataView() {
		// Every init*View method looks up widgets inside mView. It must run after the dialog
		// layout is inflated into mView and before the pickers get their data, and it registers
		// the OK button with onClick.
		number_picker_data = (PickerView) mView
				.findViewById(R.id.number_picker_data);
		number_picker_data_1 = (PickerView) mView
				.findViewById(R.id.number_picker_data_1);
		number_picker_data_2 = (PickerView) mView
				.findViewById(R.id.number_picker_data_2);
		birthday_btn_ok = (Button) mView.findViewById(R.id.birthday_btn_ok);
		birthday_btn_ok.setOnClickListener(this);
	}

	// 初始化地区的对话框样式
	private void initLocationView() {
		number_picker_data = (PickerView) mView
				.findViewById(R.id.number_picker_data);
		number_picker_data_1 = (PickerView) mView
				.findViewById(R.id.number_picker_data_1);
		number_picker_data_2 = (PickerView) mView
				.findViewById(R.id.number_picker_data_2);
		age_dialog_title = (TextView) mView.findViewById(R.id.age_dialog_title);
		right_title = (TextView) mView.findViewById(R.id.right_title);
		right_title_3 = (TextView) mView.findViewById(R.id.right_title_3);
		right_title_2 = (TextView) mView.findViewById(R.id.right_title_2);
		btn_location = (Button) mView.findViewById(R.id.birthday_btn_ok);
		btn_location.setOnClickListener(this);
	}

	private void initJiguanView() {
		jiguan_picker = (PickerView) mView.findViewById(R.id.number_picker_jiguan);
		btn_jiguan = (Button) mView.findViewById(R.id.jiguan_btn_ok);
		btn_jiguan.setOnClickListener(this);
	}

	private void initHeightView() {
		height_picker = (PickerView) mView
				.findViewById(R.id.number_picker_height);
		btn_height = (Button) mView.findViewById(R.id.height_btn_ok);
		btn_height.setOnClickListener(this);
	}

	private void initWeightView() {
		weight_picker = (PickerView) mView
				.findViewById(R.id.number_picker_weight);
		btn_weight = (Button) mView.findViewById(R.id.weight_btn_ok);
		btn_weight.setOnClickListener(this);
	}

	private void initXuexingView() {
		xuexing_picker = (PickerView) mView
				.findViewById(R.id.number_picker_xuexing);
		btn_xuexing = (Button) mView.findViewById(R.id.xuexing_btn_ok);
		btn_xuexing.setOnClickListener(this);
	}

	private void initNiChenView() {
		et_nickName = (EditText) mView.findViewById(R.id.etname);
		btn_nickName = (Button) mView.findViewById(R.id.nichen_btn_ok);
		btn_nickName.setOnClickListener(this);
	}

	// 当离开这个界面时关闭隐藏键盘

	public void close() {
		// 隐藏软键盘
		AppUtils.hideKeyboard(member_space_edit,
				BaseApplication.appContext);

	}

	/**
	 * Leaving the page saves the selections and hides the keyboard that the free-text field may
	 * have opened.
	 */
	@Override
	public void onDestroyView() {
		super.onDestroyView();
		// 离开这个界面时需要做：
		// 1.把内容提交到服务器
		// 2.隐藏键盘
		httpPost("");
		close();
	}

	public void httpPost(String guest_name) {
		// Only the m* fields set by dialogs, or by setInitData for the province and birthday
		// parts, are sent. mCity is set only by the location dialog, so the full residence string
		// goes out only after that dialog has been used.
		setMap("jiguan", mJiguan);
		setMap("tizhong", mWeight);
		setMap("dubai", member_space_edit.getText().toString().trim());
		setMap("shengao", mHeight);
		setMap("userlocal", mmmap.get(mProvince));
		if (mCity != null) {
			setMap("wjuzhudi", mProvince + "-" + mCity + "-" + mDistrict);
		}
		setMap("xuexing", mXuexing);
		// The month and day are zero-padded to two digits. Year "1990", month "5" and day "9"
		// become "1990-05-09", while the saved form "1990-05-12" passes through unchanged.
		if (mMouth != null && mData != null) {
			if (mMouth.length() == 1 && mData.length() == 1) {
				setMap("birthday", mYear + "-0" + mMouth + "-0" + mData);
			} else if (mMouth.length() == 1) {
				setMap("birthday", mYear + "-0" + mMouth + "-" + mData);
			} else if (mData.length() == 1) {
				setMap("birthday", mYear + "-" + mMouth + "-0" + mData);
			} else
				setMap("birthday", mYear + "-" + mMouth + "-" + mData);
		}

		if (!"请选择".equals(nickname.getText().toString())) {
			setMap("nickname", nickname.getText().toString().trim());
		}
		// The profile is re-read once the save is answered, so the session gets the saved values.
		ApiService.setDetails(mStringMap, "",
				new ResponseCallback<JsonObject>() {
					@Override
					protected void onError(VolleyError error) {
					}

					@Override
					protected void onSuccess(JsonObject response) {
						Request sear = new Gson().fromJson(response,
								Request.class);
						// The map is cleared only on result 200 while the fragment is still
						// attached. The profile is fetched again in every case, even after a
						// failed save.
						if (sear.getResult() == 200 && getActivity() != null) {
							Toast.makeText(getActivity(), "保存成功",
									Toast.LENGTH_SHORT).show();
							mStringMap.clear();
						}
						ApiService.fetchGuestInformation(
								AppSession.getInstance()
										.getSelfId(), "",
								new ResponseCallback<JsonObject>() {

									@Override
									protected void onError(VolleyError error) {

									}

									@Override
									protected void onSuccess(JsonObject response) {
										OtherInformation fromJson2 = AppUtils
												.fromJson(
														response.toString(),
														OtherInformation.class);
										// A successful fetch replaces the session's UserInfo, so
										// the next setInitData shows what the server now holds.
										if ("200".equals(fromJson2.result)) {
											UserInfo user = fromJson2.users;
											AppSession
													.getInstance()
													.setUserInfo(
															user);
										}
									}
								});
					}
				});

	}

	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
		// The cast means the fragment can only attach to PerfectInformationActivity, since any
		// other activity throws ClassCastException. setInitData uses the stored reference to
		// update the tab label.
		mActivity = (PerfectInformationActivity) activity;
	}
}
