/*
 * Registration screen that creates an account from a chosen age and sex, or hands off to the login
 * screen or the agreement page. Tapping a sex button sends a register request with the current
 * age. On success, parseData resets the session, saves credentials to preferences, opens the chat
 * database, starts background work and fetches the profile and match list. If the server reports
 * too many accounts (510), it logs in with the stored account and password instead, and
 * parseDataLogin handles that reply. Screen changes go through tagged EventBus posts, and the age
 * field is written by the picker listener and read by register.
 */
package com.ixnetor.xiangyuehui.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.android.volley.VolleyError;
import com.google.gson.JsonObject;
import com.ixnetor.tongchengyuai.R;
import com.ixnetor.xiangyuehui.Manager.NetDataAlarmManager;
import com.ixnetor.xiangyuehui.activity.AgreementActivity;
import com.ixnetor.xiangyuehui.base.BaseApplication;
import com.ixnetor.xiangyuehui.base.BaseFragment;
import com.ixnetor.xiangyuehui.config.AppConfig;
import com.ixnetor.xiangyuehui.config.LoginEvent;
import com.ixnetor.xiangyuehui.db.ChatDbManager;
import com.ixnetor.xiangyuehui.doMain.OtherInformation;
import com.ixnetor.xiangyuehui.doMain.RegisterInfo;
import com.ixnetor.xiangyuehui.doMain.YuanFenListItem;
import com.ixnetor.xiangyuehui.net.AccessTokenHolder;
import com.ixnetor.xiangyuehui.net.ApiService;
import com.ixnetor.xiangyuehui.net.ResponseCallback;
import com.ixnetor.xiangyuehui.session.AppSession;
import com.ixnetor.xiangyuehui.utils.AppLogger;
import com.ixnetor.xiangyuehui.utils.AppUtils;
import com.ixnetor.xiangyuehui.utils.PrefUtils;
import com.ixnetor.xiangyuehui.view.photoView.OnSelectListener;
import com.ixnetor.xiangyuehui.view.photoView.PickerView_res;

import java.util.ArrayList;
import java.util.List;

import org.simple.eventbus.EventBus;

public class RegisterFragment extends BaseFragment implements OnClickListener
{

	private View view;
	private LinearLayout btn_men_layout;
	private LinearLayout btn_women_layout;
	private TextView btn_login;
	/**
	 * Default matches the picker's starting index 2 (18, 19, 20), so registering without touching
	 * the picker sends "20".
	 */
	String age = "20";
	TextView btn_protocal;

	/**
	 * Two chained requests: the match list (arguments 1 and 8) is requested only after the profile
	 * reply has result "200", and it is stored as visitors only when its users list is non-null.
	 * The profile response is logged whatever its result.
	 */
	private void getMyinformation()
	{
		ApiService.fetchMyInformation("", new ResponseCallback<JsonObject>()
		{

			@Override
			protected void onError(VolleyError e)
			{
				netError(e);
			}

			@Override
			protected void onSuccess(JsonObject response)
			{
				OtherInformation info = AppUtils.fromJson(response.toString(), OtherInformation.class);
				if ("200".equals(info.result))
				{
					AppSession.getInstance().setUserInfo(info.users);
					AppLogger.debug("我的信息", info.users.toString());
					ApiService.fetchMatchList(1, 8, "", new ResponseCallback<JsonObject>()
					{

						@Override
						protected void onError(VolleyError e)
						{
							netError(e);
						}

						@Override
						protected void onSuccess(JsonObject response)
						{
							YuanFenListItem data2 = AppUtils.fromJson(response.toString(), YuanFenListItem.class);
							if ("200".equals(data2.result))
							{
								if (null != data2.users)
									AppSession.getInstance().setVisitors(data2.users);
							}
						}
					});
				}
				AppLogger.debug("我的用户信息：", response.toString());
			}
		});
	}

	/**
	 * Same profile fetch as getMyinformation without the chained match list request; the login
	 * path uses it.
	 */
	private void getgetMyinformation()
	{
		ApiService.fetchMyInformation("", new ResponseCallback<JsonObject>()
		{
			@Override
			protected void onError(VolleyError e)
			{
				netError(e);

			}

			@Override
			protected void onSuccess(JsonObject response)
			{
				OtherInformation info = AppUtils.fromJson(response.toString(), OtherInformation.class);
				if ("200".equals(info.result))
				{
					AppSession.getInstance().setUserInfo(info.users);
				}
			}
		});

	}

	/**
	 * Needs view to be inflated already, which onCreateView does before calling this; it also sets
	 * up the age picker.
	 */
	private void initView()
	{

		btn_men_layout = (LinearLayout) view.findViewById(R.id.btn_men_layout);
		btn_women_layout = (LinearLayout) view.findViewById(R.id.btn_women_layout);
		btn_login = (TextView) view.findViewById(R.id.btn_login);
		btn_protocal = (TextView) view.findViewById(R.id.btn_protocal);
		btn_men_layout.setOnClickListener(this);
		btn_login.setOnClickListener(this);
		btn_women_layout.setOnClickListener(this);
		btn_protocal.setOnClickListener(this);
		showTiShiDialog();
	}

	private void netLogin(String username, String password)
	{
		// The dialog is dismissed in onSuccess before parsing; onError leaves it to netError.
		showProgressDialog("登陆中...");
		ApiService.userLogin(username, password, "login", new ResponseCallback<JsonObject>()
		{
			@Override
			protected void onError(VolleyError e)
			{
				netError(e);
			}

			@Override
			protected void onSuccess(JsonObject data)
			{
				dismissProgressDialog();
				parseDataLogin(data);
			}
		});
	}

	private void netRegister(String sex, String age)
	{
		showProgressDialog("注册中...");
		ApiService.registerUser(sex, age, "", new ResponseCallback<JsonObject>()
		{
			@Override
			protected void onError(VolleyError e)
			{
				netError(e);
			}

			@Override
			protected void onSuccess(JsonObject data)
			{
				dismissProgressDialog();
				parseData(data);
			}
		});
	}

	/**
	 * result must be a numeric string, because Integer.parseInt throws on anything else. Codes
	 * other than 200, 510, 500 and 10016 fall through the switch with no feedback.
	 */
	final void parseData(JsonObject data)
	{
		AppLogger.debug("注册", data.toString());
		RegisterInfo registerInfo = AppUtils.fromJson(data.toString(), RegisterInfo.class);
		AppLogger.debug("注册", registerInfo.toString());

		switch (Integer.parseInt(registerInfo.result))
		{
		case 200:
			AppLogger.debug("注册", data.toString());
			AppSession.getInstance().setLoading(false);
			AppSession.getInstance().getLetters().clear();
			// The token is kept both in memory and under "auto_login". A later 510 reply looks for
			// it there to decide whether an automatic login is possible.
			AccessTokenHolder.accessToken = registerInfo.accesstoken;
			PrefUtils.putString(mContext, "account", registerInfo.account);
			PrefUtils.putString(mContext, "password", registerInfo.password);

			PrefUtils.putString(mContext, "auto_login", AccessTokenHolder.accessToken);
			PrefUtils.putLong(mContext, "self_id", registerInfo.user_id);
			PrefUtils.putInt(mContext, "pk_count", 0);
			PrefUtils.putInt(mContext, "ask", 0);
			PrefUtils.putInt(mContext, "sevenMsg", 0);
			PrefUtils.putInt(mContext, "show_dialog", 0);
			BaseApplication.sessionCount = 0;

			// Clears cached lists from any previous account so the new user never sees them;
			// setWhoSeeMe(null) is repeated below.
			AppSession.getInstance().setWhoSeeMe(null);
			AppSession.getInstance().setToken(registerInfo.nickname);
			PrefUtils.putString(mContext, "PRRV", AppConfig.channelCode);
			PrefUtils.putBoolean(mContext, "isShowNoticeMsg", false);
			EventBus.getDefault().post(LoginEvent.SUCCESS);
			PrefUtils.putInt(mContext, "beenswamped", 0);
			// The chat database is opened with the new user id before the IM service starts and
			// before the profile is fetched.
			ChatDbManager.getInstance().open(mContext, registerInfo.user_id);
			AppSession.getInstance().setUsers(null);
			AppSession.getInstance().setVisitors(null);
			AppSession.getInstance().setWhoSeeMe(null);
			AppSession.getInstance().setFavorites(null);
			AppSession.getInstance().setRegisterInfo(registerInfo);
			AppSession.getInstance().setSelfId(registerInfo.user_id);
			BaseApplication.startIMService();
			getMyinformation();

			NetDataAlarmManager.getInstance().register(BaseApplication.appContext);
			// 2 * 60 * 1000 gives 120000 as the alarm interval.
			NetDataAlarmManager.getInstance().startAlarm(2 * 60 * 1000);
			// If the reply carries questions, the login host is told to switch to fragment 3;
			// otherwise "2" is posted on the login tag.
			if (registerInfo.questions != null)
				EventBus.getDefault().post(Integer.valueOf(3), "login.tag.change.fragment");
			else
				EventBus.getDefault().post("2", "login.tag.login");
			break;

		case 510:
			showToast("你注册的账号过多!");
			// The fallback login only runs if an earlier registration or login saved a token. With
			// no token, the user sees only the toast.
			String token = PrefUtils.getString(BaseApplication.appContext, "auto_login", "");
			if (!TextUtils.isEmpty(token))
			{
				String account = PrefUtils.getString(BaseApplication.appContext, "account", "");
				String password = PrefUtils.getString(BaseApplication.appContext, "password", "");

				netLogin(account, password);

				AppLogger.error("-----", "--------e" + account);
			}
			break;
		case 500:
			showToast("网络不佳或超时!");
			break;
		case 10016:
			showToast("参数为空！");
			break;
		}
	}

	final void parseDataLogin(JsonObject data)
	{
		// The result field is read directly as an int, so the reply must contain it.
		int result = data.get("result").getAsInt();
		switch (result)
		{
		case 200:
			// 登陆成功
			long user_id = data.get("user_id").getAsLong();
			PrefUtils.putLong(mContext, "user_id", user_id);
			AccessTokenHolder.accessToken = data.get("accesstoken").getAsString();
			PrefUtils.putLong(mContext, "self_id", user_id);
			PrefUtils.putString(mContext, "auto_login", AccessTokenHolder.accessToken);
			AppSession.getInstance().setSelfId(user_id);
			ChatDbManager.getInstance().open(mContext, user_id);
			getgetMyinformation();
			EventBus.getDefault().post(LoginEvent.SUCCESS);
			NetDataAlarmManager.getInstance().register(BaseApplication.appContext);
			NetDataAlarmManager.getInstance().startAlarm(2 * 60 * 1000);
			// Posts an empty string on the login tag, where registration posts "2" or a fragment
			// switch.
			EventBus.getDefault().post("", "login.tag.login");
			BaseApplication.startIMService();
			break;
		case 404:
			showToast("用户名或密码错误");
			break;
		case 500:
			showToast("网络不佳或超时!");
			break;
		}
	}

	private void register(String sex)
	{
		netRegister(sex, age);
	}

	private void showTiShiDialog()
	{
		final PickerView_res selectAge = (PickerView_res) view.findViewById(R.id.number_picker_age);
		List<String> ageDatas = new ArrayList<String>();
		// Produces 42 labels, "18岁" through "59岁"; the upper bound 60 is excluded.
		for (int i = 18; i < 60; i++)
		{
			ageDatas.add(i + "岁");
		}
		selectAge.setData(ageDatas);
		// Index 2 is "20岁", which keeps the display in step with the age default.
		selectAge.setSelected(2);
		selectAge.setOnSelectListener(new OnSelectListener()
		{
			@Override
			public void onSelect(String text)
			{

				// Strips the suffix, e.g. "25岁" splits to "25". An empty selection falls back to
				// "20".
				if (TextUtils.isEmpty(text))
					age = "20";
				else
					age = text.split("岁")[0];
			}
		});// PickerView
	}

	@Override
	public void onClick(View v)
	{

		// Sex codes sent to the server are "1" for the men button and "2" for the women button.
		switch (v.getId())
		{
		case R.id.btn_men_layout:
			register("1");
			break;

		case R.id.btn_women_layout:
			register("2");
			break;
		case R.id.btn_login:
			// Fragment index 0 on this tag asks the host to show the login screen.
			EventBus.getDefault().post(Integer.valueOf(0), "login.tag.change.fragment");
			break;
		case R.id.btn_protocal:
			startActivity(new Intent(getActivity(), AgreementActivity.class));
			break;
		default:
			break;
		}
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
	{
		// Inflated with no parent, so the root is not attached here. The returned view is what the
		// fragment manager attaches.
		view = inflater.inflate(R.layout.fragment_register, null);
		initView();
		return view;

	}

	@Override
	public void onDestroyView()
	{
		// These lifecycle overrides only delegate to the base class.
		super.onDestroyView();
	}

	@Override
	public void onPause()
	{
		super.onPause();

	}

	@Override
	public void onResume()
	{
		super.onResume();

	}

}
