/*
 * Collects a problem description and an optional phone number, checks them when the OK button is
 * pressed, and sends them through ApiService.feedback; the title-bar back image closes the screen.
 * onCreate inflates the layout first, so initView can find the views, and only then attaches the
 * listeners. A successful response shows a thank-you toast only when its "result" field is "200",
 * and network errors produce no message.
 */
package com.ixnetor.xiangyuehui.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.android.volley.VolleyError;
import com.google.gson.JsonObject;
import com.ixnetor.tongchengyuai.R;
import com.ixnetor.xiangyuehui.base.BaseActivity;
import com.ixnetor.xiangyuehui.net.ApiService;
import com.ixnetor.xiangyuehui.net.ResponseCallback;
import com.ixnetor.xiangyuehui.utils.AppLogger;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 反馈页面
 */
public class FeedBackActivity extends BaseActivity implements View.OnClickListener {

	private ImageView iv_titlebar_iv_left;
	private TextView titlebar_tv;// 标题
	private EditText et_feedback_neirong;
	private EditText et_feedback_phone;
	private Button btn_ok;

	/**
	 * 初始化控件
	 */
	private void initView() {
		this.iv_titlebar_iv_left = (ImageView) findViewById(R.id.titlebar_iv_left);
		this.titlebar_tv = (TextView) findViewById(R.id.titlebar_tv);

		this.iv_titlebar_iv_left.setBackgroundResource(R.drawable.btn_back);
		this.iv_titlebar_iv_left.setVisibility(View.VISIBLE);
		this.titlebar_tv.setText("反馈");

		this.et_feedback_neirong = (EditText) findViewById(R.id.et_feedback_neirong);
		this.et_feedback_phone = (EditText) findViewById(R.id.et_feedback_phone);
		this.btn_ok = (Button) findViewById(R.id.btn_ok);
	}

	/**
	 * 初始化按钮的点击事件
	 */
	private void setOnClickListener() {
		this.btn_ok.setOnClickListener(this);
		this.iv_titlebar_iv_left.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {

		case R.id.btn_ok:
			// Length is measured on the raw text, spaces included, so 15 to 75 characters pass: 14
			// shows the minimum toast and 76 the maximum toast.
			if (this.et_feedback_neirong.getText().length() < 15) {
				showToast("温馨提示：问题描述最少需要输入15个字哦！");
			} else if (this.et_feedback_neirong.getText().length() > 75) {
				showToast("温馨提示：问题描述最多只能输入75个字哦！");
			} else if (!(this.et_feedback_phone.getText().toString().equals(""))
					&& !(this.et_feedback_phone.getText().toString()
							.matches("^[0-9]{11,11}$"))) {
				// Reached only when the phone field is non-empty and is not exactly 11 digits, for
				// example a 10-digit entry; an empty phone skips this check and is sent as an
				// empty string.
				showToast("温馨提示：请填写正确的手机号，手机号只能是11位数字哦！");
			} else {
				// Both values are trimmed before sending, so the text sent can be shorter than the
				// length that passed the checks above.
				ApiService.feedback(this.et_feedback_neirong.getText().toString().trim(), this.et_feedback_phone.getText().toString().trim(), new ResponseCallback<JsonObject>() {
                    @Override
                    protected void onError(VolleyError e) {

                    }

                    @Override
                    protected void onSuccess(JsonObject object) {
                        AppLogger.error("反馈结果",object.toString());
                        JSONObject jsonObject=null;
                        try {
                            // The Gson object is reparsed as org.json so optString can be used; it
                            // returns an empty string for a missing "result", and then no toast is
                            // shown.
                            jsonObject = new JSONObject(object.toString());
                            if(jsonObject.optString("result").equals("200")){
                                showToast("您已成功提交反馈，感谢您对本产品的支持。");
                            }
                        } catch (JSONException e) {
                            // A parse failure is only printed, and the user sees no message.
                            e.printStackTrace();
                        }

                    }
                });
			}
			break;

		case R.id.titlebar_iv_left:
			FeedBackActivity.this.finish();
			break;

		default:
			break;
		}

	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_feedback);
		initView();
		setOnClickListener();
	}

}
