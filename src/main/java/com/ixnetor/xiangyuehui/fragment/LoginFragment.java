package com.ixnetor.xiangyuehui.fragment;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.android.volley.VolleyError;
import com.google.gson.JsonObject;
import com.ixnetor.tongchengyuai.R;
import com.ixnetor.xiangyuehui.session.AppSession;
import com.ixnetor.xiangyuehui.base.BaseApplication;
import com.ixnetor.xiangyuehui.base.BaseFragment;
import com.ixnetor.xiangyuehui.config.LoginEvent;
import com.ixnetor.xiangyuehui.db.ChatDbManager;
import com.ixnetor.xiangyuehui.doMain.OtherInformation;
import com.ixnetor.xiangyuehui.Manager.NetDataAlarmManager;
import com.ixnetor.xiangyuehui.net.AccessTokenHolder;
import com.ixnetor.xiangyuehui.net.ApiService;
import com.ixnetor.xiangyuehui.net.ResponseCallback;
import com.ixnetor.xiangyuehui.utils.AppUtils;
import com.ixnetor.xiangyuehui.utils.PrefUtils;

import org.simple.eventbus.EventBus;

public class LoginFragment extends BaseFragment implements
		View.OnClickListener {
	protected EditText login_name, login_pwd;
	private Button login_regist_button;
	private Button btn_login;
	private TextView btn_retrieve_password;
	private View view;

	private void getMyinformation() {
		ApiService.fetchMyInformation("", new ResponseCallback<JsonObject>() {

			@Override
			protected void onError(VolleyError volleyError) {
				netError(volleyError);
			}

			@Override
			protected void onSuccess(JsonObject response) {
				OtherInformation otherin = AppUtils.fromJson(
						response.toString(), OtherInformation.class);
				if ("200".equals(otherin.result)) {
					AppSession.getInstance().setUserInfo(otherin.users);
				}
			}
		});

	}

	private void login() {
		name = login_name.getText().toString().trim();
		pwd = login_pwd.getText().toString().trim();

		if (TextUtils.isEmpty(name)) {
			showToast("请输入账号");
			return;
		}

		if (TextUtils.isEmpty(pwd)) {
			showToast("请输入密码");
			return;
		}

		netLogin(name, pwd);
	}

	private String name;
	private String pwd;

	private void netLogin(final String mName, final String mPwd) {
		showProgressDialog("登陆中...");
		ApiService.userLogin(mName, mPwd, "login",
				new ResponseCallback<JsonObject>() {
					@Override
					protected void onError(VolleyError volleyError) {
						netError(volleyError);
					}

					@Override
					protected void onSuccess(JsonObject response) {
						dismissProgressDialog();
						parseData(response);
					}

				});
	}

	final void parseData(JsonObject response) {
		int result = response.get("result").getAsInt();
		switch (result) {
		case 200:

			long user_id = response.get("user_id").getAsLong();
			PrefUtils.putLong(mContext, "user_id", user_id);
			AccessTokenHolder.accessToken = response.get("accesstoken")
					.getAsString();

			PrefUtils.putLong(mContext, "self_id", user_id);
			PrefUtils.putString(mContext, "auto_login",
					AccessTokenHolder.accessToken);

			PrefUtils.putString(mContext, "account", name);
			PrefUtils.putString(mContext, "password", pwd);

			AppSession.getInstance().setSelfId(user_id);
			ChatDbManager.getInstance().open(mContext, user_id);
			getMyinformation();

			EventBus.getDefault().post(LoginEvent.SUCCESS);
			NetDataAlarmManager.getInstance().register(BaseApplication.appContext);
			NetDataAlarmManager.getInstance().startAlarm(120000L);
			EventBus.getDefault().post("","login.tag.login");
			BaseApplication.startIMService();
			break;
		case 404:
			showToast("用户名或密码错误");
			break;
		case 500:
			showToast("网络不佳或超时!");
			break;
		default:
			break;
		}
	}

	private void setOnClickListener() {
		login_regist_button.setOnClickListener(this);
		btn_login.setOnClickListener(this);
		btn_retrieve_password.setOnClickListener(this);
	}

	public void initView() {
		login_name = (EditText) view.findViewById(R.id.input_account);
		login_pwd = (EditText) view.findViewById(R.id.input_password);
		login_regist_button = (Button) view
				.findViewById(R.id.login_regist_button);
		btn_login = (Button) view.findViewById(R.id.btn_login);
		btn_retrieve_password = (TextView) view
				.findViewById(R.id.btn_retrieve_password);
		login_name.setText(PrefUtils.getString(mContext,
				"account", ""));
		login_pwd.setText(PrefUtils.getString(mContext, "password", ""));

	}

	@Override
	public void onClick(View view) {
		switch (view.getId()) {
		case R.id.login_regist_button:
			EventBus.getDefault().post(1, "login.tag.change.fragment");
			break;
		case R.id.btn_login:
			login();
			break;
		}
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		view = inflater.inflate(R.layout.fragment_login, null);
		initView();
		setOnClickListener();
		return view;
	}

	@Override
	public void onPause() {
		super.onPause();
	}

	@Override
	public void onResume() {
		super.onResume();
	}
}
