/*
 * Lets the user edit partner criteria (location, age range, height range, education and income)
 * and save them to the server. On creation it fetches the current profile, splits stored ranges
 * into lower and upper fields, and fills five labels. Tapping a label opens a picker dialog that
 * writes each choice into the matching string field. That dialog's OK button copies the field into
 * the label, and cancelling restores the fields. Saving builds a key-value map from the fields,
 * skipping null or 'null' values, posts it, and closes the screen on result 200.
 */
package com.ixnetor.xiangyuehui.activity;

import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.view.Window;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.VolleyError;
import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.ixnetor.tongchengyuai.R;
import com.ixnetor.xiangyuehui.doMain.Request;
import com.ixnetor.xiangyuehui.doMain.Users;
import com.ixnetor.xiangyuehui.net.ApiService;
import com.ixnetor.xiangyuehui.net.ResponseCallback;
import com.ixnetor.xiangyuehui.session.AppSession;
import com.ixnetor.xiangyuehui.view.OnSelectListener;
import com.ixnetor.xiangyuehui.view.PickerView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * 交友条件界面
 * 
 */
public class PersonalsActivity extends Activity implements View.OnClickListener {

	private TextView titlebar_tv;// 标题栏文字

	private ImageView iv_titlebar_iv_left;// 标题栏返回键

	/**
	 * Created on the first setMap call and kept for the activity's life, so keys put in by an
	 * earlier save stay in it for later saves.
	 */
	private HashMap<String, String> mStringMap;

	TextView ta_location, ta_height, ta_salary, ta_xueli, ta_age;

	/**
	 * Replaced by a new Dialog on every label tap; the OK cases dismiss whichever dialog was
	 * opened last.
	 */
	private Dialog mDialog;

	private PickerView ta_location_picker, ta_height_picker,
			ta_height_picker_one, ta_salary_picker, ta_xueli_picker,
			ta_age_picker, ta_age_picker_one;

	private Button btn_ta_location, btn_ta_age, btn_ta_height, btn_ta_salary,
			btn_ta_xueli, bt_save;

	/**
	 * Current picks. Pairs such as mTaAge and mTaAgeOne hold the lower and upper ends of a range,
	 * filled first from the server and then from the pickers.
	 */
	String mTaAge, mTaSalary, mTaHeight, mTaXueli, mTaHeightOne, mTaLocation,
			mTaAgeOne;

	private View mView;

	Users mSear;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_personals);

		initView();
		getDatas();
		setOnClickListener();
	}

	private void getDatas() {

		// onError does nothing, so on failure the fields and labels keep their current values.
		ApiService.fetchMyInformation("", new ResponseCallback<JsonObject>() {

			@Override
			protected void onSuccess(JsonObject data) {
				// Expects the response to wrap the profile in a 'users' object, which Gson maps
				// onto Users.
				JsonObject response = data.getAsJsonObject("users");

				Gson gson = new Gson();

				mSear = gson.fromJson(response.toString(), Users.class);

				mTaLocation = mSear.ydiqu;
				mTaXueli = mSear.yxueli;
				mTaSalary = mSear.yshouru;

				 if (mSear.ynianling!=null) {
					 // A range such as '20-30' splits into lower '20' and upper '30'. A stored
					 // 'null-null' yields the string 'null' in both ends, which httpPost then
					 // skips. Three or more parts leave both fields unset.
					 if (mSear.ynianling.split("-").length <= 1) {
						 PersonalsActivity.this.ta_age.setText("请选择");
					 } else if (mSear.ynianling.split("-").length == 2) {
						 mTaAgeOne = mSear.ynianling.split("-")[1];
						 mTaAge = mSear.ynianling.split("-")[0];
					 }
				 }

				if (mSear.yshengao != null) {
					if (mSear.yshengao.split("-").length <= 1) {
						PersonalsActivity.this.ta_height.setText("请选择");
					} else if (mSear.yshengao.split("-").length == 2) {
						mTaHeight = mSear.yshengao.split("-")[0];
						mTaHeightOne = mSear.yshengao.split("-")[1];
					}
				}

				// These calls run last, so their text is what each label finally shows.
				setTextValue(ta_location, mSear.ydiqu);
				setTextValue(ta_age, mSear.ynianling);
				setTextValue(ta_height, mSear.yshengao);
				setTextValue(ta_xueli, mSear.yxueli);
				setTextValue(ta_salary, mSear.yshouru);

			}

			@Override
			protected void onError(VolleyError error) {
			}
		});
	}

	/** A picker dialog closed without its OK leaves the values as they were before it opened. */
	private void restoreOnCancel() {
		// Captures the values at call time, so each dialog case must call this before assigning
		// its middle default.
		final String[] was = {mTaAge, mTaSalary, mTaHeight, mTaXueli, mTaHeightOne, mTaLocation, mTaAgeOne};
		// The listener fires only on cancel (back key or touch outside), not on the dismiss()
		// called by an OK button.
		mDialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
			@Override
			public void onCancel(DialogInterface dialog) {
				mTaAge = was[0];
				mTaSalary = was[1];
				mTaHeight = was[2];
				mTaXueli = was[3];
				mTaHeightOne = was[4];
				mTaLocation = was[5];
				mTaAgeOne = was[6];
			}
		});
	}

	private void initTaAgeView() {

		// mView must already hold the freshly inflated dialog layout, since every lookup here
		// searches it.
		ta_age_picker = (PickerView) mView
				.findViewById(R.id.number_picker_ta_age);

		ta_age_picker_one = (PickerView) mView
				.findViewById(R.id.number_picker_ta_age_1);

		btn_ta_age = (Button) mView.findViewById(R.id.btn_ok_ta);
		btn_ta_age.setOnClickListener(this);

	}

	private void initTaHeightView() {
		ta_height_picker = (PickerView) mView
				.findViewById(R.id.number_picker_ta_height);

		ta_height_picker_one = (PickerView) mView
				.findViewById(R.id.number_picker_ta_height_1);

		btn_ta_height = (Button) mView.findViewById(R.id.btn_ok_ta_height);
		btn_ta_height.setOnClickListener(this);
	}

	private void initTaLocationView() {
		ta_location_picker = (PickerView) mView
				.findViewById(R.id.number_picker_ta_location);

		btn_ta_location = (Button) mView.findViewById(R.id.ta_location_btn_ok);
		btn_ta_location.setOnClickListener(this);

	}

	private void initTaSalaryView() {
		ta_salary_picker = (PickerView) mView
				.findViewById(R.id.number_picker_ta_shouru);

		btn_ta_salary = (Button) mView.findViewById(R.id.ta_shouru_btn_ok);
		btn_ta_salary.setOnClickListener(this);

	}

	private void initTaXueliView() {
		ta_xueli_picker = (PickerView) mView
				.findViewById(R.id.number_picker_ta_xueli);

		btn_ta_xueli = (Button) mView.findViewById(R.id.ta_xueli_btn_ok);
		btn_ta_xueli.setOnClickListener(this);

	}

	private void initView() {

		bt_save = (Button) findViewById(R.id.save);

		ta_location = (TextView) findViewById(R.id.ta_location);
		ta_age = (TextView) findViewById(R.id.ta_age);
		ta_height = (TextView) findViewById(R.id.ta_height);
		ta_xueli = (TextView) findViewById(R.id.ta_xueli);
		ta_salary = (TextView) findViewById(R.id.ta_salary);

		iv_titlebar_iv_left = (ImageView) findViewById(R.id.titlebar_iv_left);
		titlebar_tv = (TextView) findViewById(R.id.titlebar_tv);

		iv_titlebar_iv_left.setBackgroundResource(R.drawable.btn_back);
		iv_titlebar_iv_left.setVisibility(View.VISIBLE);

		titlebar_tv.setText("征友条件");
	}

	/**
	 * Null or empty values are dropped, so an existing key keeps its earlier value instead of
	 * being cleared.
	 */
	private void setMap(String key, String value) {

		if (mStringMap == null) {
			mStringMap = new HashMap<String, String>();
		}
		if (value != null && !value.equals("")) {
			mStringMap.put(key, value);
		}
	}

	private void setOnClickListener() {

		iv_titlebar_iv_left.setOnClickListener(this);
		ta_location.setOnClickListener(this);
		ta_age.setOnClickListener(this);
		ta_height.setOnClickListener(this);
		ta_xueli.setOnClickListener(this);
		ta_salary.setOnClickListener(this);
		bt_save.setOnClickListener(this);

	}

	final void setTextValue(TextView textView, String value) {

		if (value == null || value.equals("北京-null-null")) {
			textView.setText("请选择");
		}

		// Decides the final text: the value is shown unless it is null or one of the placeholders
		// 'null', 'null-null' or 'null-null-null', in which case 请选择 is shown.
		if (value != null && !value.equals("null-null")
				&& !value.equals("null-null-null") && !value.equals("null")) {

			Log.d("Value", value);

			textView.setText(value);

		} else {
			textView.setText("请选择");
		}

	}

	public void httpPost(String s) {

		// The literal 'null' check catches parts copied from server placeholders such as
		// 'null-null'.
		if (mTaLocation != null && !"null".equals(mTaLocation)) {
			setMap("ydiqu", mTaLocation);
		}

		// The age range is sent when its lower end is set, joined as 'lower-upper'; accepting the
		// dialog defaults gives '39-39'.
		if (mTaAge != null && !"null".equals(mTaAge)) {

			setMap("ynianling", mTaAge + "-" + mTaAgeOne);
		}

		// Height checks the upper end instead of the lower; with the dialog defaults it sends
		// '175-175'.
		if (mTaHeightOne != null && !"null".equals(mTaHeightOne)) {
			setMap("yshengao", mTaHeight + "-" + mTaHeightOne);
		}

		if (mTaSalary != null && !"null".equals(mTaSalary)) {
			setMap("yshouru", mTaSalary);
		}

		if (mTaXueli != null && !"null".equals(mTaXueli)) {
			setMap("yxueli", mTaXueli);
		}

		ApiService.setDetails(mStringMap, "",
				new ResponseCallback<JsonObject>() {
					@Override
					protected void onError(VolleyError error) {

					}

					@Override
					protected void onSuccess(JsonObject data) {
						Request res = new Gson().fromJson(data, Request.class);

						// Only result 200 shows the toast and closes the screen; any other result
						// leaves the screen open with no message.
						if (res.getResult() == 200) {
							Toast.makeText(PersonalsActivity.this, "保存成功", Toast.LENGTH_SHORT)
									.show();

							finish();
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
		// Save posts whatever the fields hold now; the label text is never read.
		case R.id.save:
			httpPost("");

			break;
		case R.id.ta_location:
			mDialog = new Dialog(this, R.style.alert_dialog);
			restoreOnCancel();
			mDialog.getWindow().setLayout(LayoutParams.WRAP_CONTENT,
					LayoutParams.WRAP_CONTENT);
			// Called before setContentView, which Android requires when requesting window
			// features.
			mDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);

			mView = getLayoutInflater().inflate(R.layout.dialog_ta_location,
					null);
			mDialog.setContentView(mView);
			initTaLocationView();

			List<String> cities = new ArrayList<String>();

			// City names come from the session's city list, in its order.
			for (int i = 0; i < AppSession.getInstance().getCitys().citys
					.size(); i++) {
				cities.add(AppSession.getInstance().getCitys().citys.get(i).name);
			}

			ta_location_picker.setData(cities);

			// The middle default is stored as soon as the dialog opens; closing the dialog without
			// OK restores the old value (restoreOnCancel). The city list must not be empty: get(0)
			// on an empty list throws.
			mTaLocation = cities.get(cities.size() / 2);

			ta_location_picker.setOnSelectListener(new OnSelectListener() {
				@Override
				public void onSelect(String text) {

					mTaLocation = text;

				}
			});
			mDialog.show();
			break;
		case R.id.ta_age:
			mDialog = new Dialog(this, R.style.alert_dialog);
			restoreOnCancel();
			mDialog.getWindow().setLayout(LayoutParams.WRAP_CONTENT,
					LayoutParams.WRAP_CONTENT);
			mDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);

			mView = getLayoutInflater().inflate(R.layout.dialog_ta_age, null);
			mDialog.setContentView(mView);
			initTaAgeView();

			final List<String> ages = new ArrayList<String>();

			// 43 values from 18 to 60; size/2 is index 21, so both ends default to '39'.
			for (int i = 18; i <= 60; i++) {
				ages.add("" + i);
			}

			ta_age_picker.setData(ages);

			final List<String> agesOne = new ArrayList<String>();

			for (int i = 18; i <= 60; i++) {
				agesOne.add("" + i);
			}
			ta_age_picker_one.setData(agesOne);

			mTaAge = ages.get(ages.size() / 2);

			mTaAgeOne = agesOne.get(agesOne.size() / 2);

			// Picking a lower age also selects the same value in the upper picker and stores it.
			// The lists are identical, so the index is always found; for example, picking '25'
			// sets both ends to '25'.
			ta_age_picker.setOnSelectListener(new OnSelectListener() {
				@Override
				public void onSelect(String text) {
					mTaAge = text;
					int n = 0;

					for (int i = 0; i < agesOne.size(); i++) {
						if (agesOne.get(i).equals(text)) {
							n = i;
						}
					}
					ta_age_picker_one.setSelected(n);
					mTaAgeOne = agesOne.get(n);
				}
			});

			ta_age_picker_one.setOnSelectListener(new OnSelectListener() {
				@Override
				public void onSelect(String text) {
					mTaAgeOne = text;
				}
			});

			mDialog.show();
			break;
		case R.id.ta_height:
			mDialog = new Dialog(this, R.style.alert_dialog);
			restoreOnCancel();
			mDialog.getWindow().setLayout(LayoutParams.WRAP_CONTENT,
					LayoutParams.WRAP_CONTENT);
			mDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);

			mView = getLayoutInflater().inflate(R.layout.dialog_ta_height, null);
			mDialog.setContentView(mView);
			initTaHeightView();

			final List<String> heights = new ArrayList<String>();
			// 50 values from 150 to 199; index 25 makes both ends default to '175'.
			for (int i = 150; i <= 199; i++) {
				heights.add("" + i);
			}
			ta_height_picker.setData(heights);

			final List<String> heightsOne = new ArrayList<String>();
			for (int i = 150; i <= 199; i++) {
				heightsOne.add("" + i);
			}
			ta_height_picker_one.setData(heightsOne);

			mTaHeight = heights.get(heights.size() / 2);

			mTaHeightOne = heightsOne.get(heightsOne.size() / 2);

			// Works like the age case: picking a lower height also selects and stores the same
			// upper height.
			ta_height_picker.setOnSelectListener(new OnSelectListener() {
				@Override
				public void onSelect(String text) {
					mTaHeight = text;

					int a = 0;

					for (int i = 0; i < heightsOne.size(); i++) {
						if (heightsOne.get(i).equals(text)) {
							a = i;
						}
					}
					ta_height_picker_one.setSelected(a);

					mTaHeightOne = heightsOne.get(a);
				}
			});

			ta_height_picker_one.setOnSelectListener(new OnSelectListener() {
				@Override
				public void onSelect(String text) {
					mTaHeightOne = text;

				}
			});

			mDialog.show();

			break;
		case R.id.ta_xueli:
			mDialog = new Dialog(this, R.style.alert_dialog);
			restoreOnCancel();
			mDialog.getWindow().setLayout(LayoutParams.WRAP_CONTENT,
					LayoutParams.WRAP_CONTENT);
			mDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);

			mView = getLayoutInflater().inflate(R.layout.dialog_ta_xueli, null);
			mDialog.setContentView(mView);
			initTaXueliView();

			final List<String> xueli = new ArrayList<String>();
			xueli.add("高中及中专");
			xueli.add("大专");
			xueli.add("本科");
			xueli.add("硕士及以上");
			xueli.add("初中及以下");

			ta_xueli_picker.setData(xueli);

			// Five options, so the default is index 2, 本科.
			mTaXueli = xueli.get(xueli.size() / 2);

			ta_xueli_picker.setOnSelectListener(new OnSelectListener() {
				@Override
				public void onSelect(String text) {

					mTaXueli = text;
				}
			});
			mDialog.show();
			break;
		case R.id.ta_salary:
			mDialog = new Dialog(this, R.style.alert_dialog);
			restoreOnCancel();
			mDialog.getWindow().setLayout(LayoutParams.WRAP_CONTENT,
					LayoutParams.WRAP_CONTENT);
			mDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);

			mView = getLayoutInflater().inflate(R.layout.dialog_ta_shouru, null);
			mDialog.setContentView(mView);
			initTaSalaryView();

			final List<String> shouru = new ArrayList<String>();
			shouru.add("小于2000");
			shouru.add("2000-5000");
			shouru.add("5000-10000");
			shouru.add("10000-15000");
			shouru.add("15000-20000");
			shouru.add("20000以上");

			ta_salary_picker.setData(shouru);

			// Six options, so the default is index 3, '10000-15000'.
			mTaSalary = shouru.get(shouru.size() / 2);

			ta_salary_picker.setOnSelectListener(new OnSelectListener() {
				@Override
				public void onSelect(String text) {

					mTaSalary = text;
				}
			});
			mDialog.show();
			break;

		case R.id.btn_ok_ta:
			// The label gets a 岁 suffix, but httpPost sends the bare fields, so the suffix never
			// reaches the server.
			ta_age.setText(mTaAge + "-" + mTaAgeOne + "岁");
			mDialog.dismiss();
			break;

		case R.id.btn_ok_ta_height:
			// The cm suffix is likewise for display only.
			ta_height.setText(mTaHeight + "-" + mTaHeightOne + "cm");
			mDialog.dismiss();
			break;

		case R.id.ta_location_btn_ok:
			// The field was already set by the picker listener, so OK only copies it to the label
			// and dismisses, which does not trigger the cancel restore.
			ta_location.setText(mTaLocation);
			mDialog.dismiss();
			break;

		case R.id.ta_shouru_btn_ok:
			ta_salary.setText(mTaSalary);
			mDialog.dismiss();
			break;

		case R.id.ta_xueli_btn_ok:
			ta_xueli.setText(mTaXueli);
			mDialog.dismiss();
			break;
		}
	}
}
