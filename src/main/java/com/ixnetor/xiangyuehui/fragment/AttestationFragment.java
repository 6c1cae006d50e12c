/*
 * A profile-completion screen that scores four parts with star ratings and offers a cash
 * red-envelope reward once the total reaches five stars. On each onStart it binds its views and
 * click handlers, then fetches the user's own information. On success it stores the user id in
 * preferences, refreshes the session user and recomputes the ratings in initData. The photo,
 * profile-data and audio parts give one star each and contact details give two, so five is the
 * maximum. Each button opens another screen, and btn_ok claims the reward.
 */
package com.ixnetor.xiangyuehui.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.Button;
import android.widget.RatingBar;
import android.widget.TextView;

import com.android.volley.VolleyError;
import com.google.gson.JsonObject;
import com.ixnetor.tongchengyuai.R;
import com.ixnetor.xiangyuehui.activity.MyPhotoAlbumActivity;
import com.ixnetor.xiangyuehui.activity.PerfectInformationActivity;
import com.ixnetor.xiangyuehui.activity.WomanVipActivity;
import com.ixnetor.xiangyuehui.activity.YuYinRecordingActivity;
import com.ixnetor.xiangyuehui.base.BaseActivity;
import com.ixnetor.xiangyuehui.doMain.OtherInformation;
import com.ixnetor.xiangyuehui.doMain.UserInfo;
import com.ixnetor.xiangyuehui.net.ApiService;
import com.ixnetor.xiangyuehui.net.ResponseCallback;
import com.ixnetor.xiangyuehui.session.AppSession;
import com.ixnetor.xiangyuehui.utils.AppLogger;
import com.ixnetor.xiangyuehui.utils.AppUtils;
import com.ixnetor.xiangyuehui.utils.PrefUtils;
import com.ixnetor.xiangyuehui.utils.TitleBarBuilder;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

public class AttestationFragment extends BaseActivity implements OnClickListener
{

	protected TextView tv_renzhen_photo;
	protected TextView tv_title_attestation;
	protected TextView tv_renzhen_ziliao;
	private Button btn_lianxifangshi;
	private List<String> imageLists = new ArrayList<String>();
	private int size;
	protected RatingBar rb_all;
	protected RatingBar rb_photo, rb_data, rb_vedio;
	protected RatingBar rb_lianxifangshi;

	protected TextView tv_lianxifangshi;
	private Button button_zhaop;
	private Button button_ziliao;
	private Button button_yuyin;
	private Button btn_ok;

	private void setOnClickListener()
	{
		button_ziliao.setOnClickListener(this);
		button_zhaop.setOnClickListener(this);
		btn_lianxifangshi.setOnClickListener(this);
		button_yuyin.setOnClickListener(this);
		btn_ok.setOnClickListener(this);
	}

	/**
	 * Rebuilds the title bar and every rating from the session user, so it must run after
	 * setUserInfo has stored the fresh data.
	 */
	public void initData()
	{
		new TitleBarBuilder(this).setTitle("完善资料").setLeftIcon(R.drawable.btn_back).setRightIcon(1).setLeftClickListener(new OnClickListener()
		{

			@Override
			public void onClick(View view)
			{
				finish();
			}
		}).getTitleBarView();

		UserInfo user = AppSession.getInstance().getUserInfo();
		// A percentage; the profile-data part earns its star at 90 or above.
		int userCompleteData = user.complete;// 个人资料完成度
		// The photo star is given if avatar_auth is 3 or any avatar URL is present.
		if (3 == AppSession.getInstance().getUserInfo().avatar_auth||!TextUtils.isEmpty(AppSession.getInstance().getUserInfo().avatar))
		{
			rb_photo.setRating(1);
		}
		if (!TextUtils.isEmpty(user.audio_list))
		{
			rb_vedio.setRating(1);
		}
		// An int concatenated with "" is never empty, so the percentage text is always written.
		if (!TextUtils.isEmpty(userCompleteData + ""))
		{

			if (userCompleteData >= 90)
			{
				rb_data.setRating(1);
			}
			tv_renzhen_ziliao.setText(userCompleteData + "%");

		}

		AppLogger.error("user", user.toString());

		// && binds tighter than ||, so either a WeChat id or a phone number that is non-empty and
		// not "0" earns both contact stars.
		if (!TextUtils.isEmpty(user.wechat_no) && !"0".equals(user.wechat_no) || !TextUtils.isEmpty(user.phone) && !"0".equals(user.phone))
		{
			rb_lianxifangshi.setRating(2);
		}
		// The total sums the four bars. For example, an avatar, 95% completion, no audio and a
		// phone number give 1+1+0+2 = 4, which is one short of the reward.
		rb_all.setRating(rb_data.getRating() + rb_photo.getRating() + rb_vedio.getRating() + rb_lianxifangshi.getRating());
	}

	public void initView()
	{
		btn_ok = (Button) findViewById(R.id.btn_ok);
		// Users with sex 1 get no claim button; sex 2 sees the cash-reward title and the contact
		// hint.
		if (AppSession.getInstance().getUserInfo().sex == 1)
		{
			btn_ok.setVisibility(View.GONE);
		}
		tv_lianxifangshi = (TextView) findViewById(R.id.tv_lianxifangshi);
		tv_title_attestation = (TextView) findViewById(R.id.tv_title_attestation);
		rb_vedio = (RatingBar) findViewById(R.id.rb_vedio);
		rb_data = (RatingBar) findViewById(R.id.rb_data);
		rb_all = (RatingBar) findViewById(R.id.rb_all);
		rb_photo = (RatingBar) findViewById(R.id.rb_photo);
		tv_renzhen_ziliao = (TextView) findViewById(R.id.tv_renzhengzige);
		button_zhaop = (Button) findViewById(R.id.button_zhaop);
		button_ziliao = (Button) findViewById(R.id.button_ziliao);
		btn_lianxifangshi = (Button) findViewById(R.id.button_lianxifangshi);
		button_yuyin = (Button) findViewById(R.id.button_yuyin);
		rb_lianxifangshi = (RatingBar) findViewById(R.id.rb_lianxifangshi);
		if (AppSession.getInstance().getUserInfo().sex == 2)
		{
			tv_title_attestation.setText("获取五星即可领取20元现金红包奖励！");
			tv_lianxifangshi.setVisibility(View.VISIBLE);
		}
		else
		{
			tv_title_attestation.setText("获取五星即可提高交友成功率！");
			tv_lianxifangshi.setText("完善即可领取VIP特权！");
		}

	}

	@Override
	public void onClick(View v)
	{
		switch (v.getId())
		{
		case R.id.button_ziliao:
			startActivity(new Intent(this, MyPhotoAlbumActivity.class));
			break;
		case R.id.button_yuyin:
			startActivity(new Intent(this, YuYinRecordingActivity.class));
			break;
		case R.id.button_zhaop:
			startActivity(new Intent(this, PerfectInformationActivity.class));
			break;
		case R.id.button_lianxifangshi:
			startActivity(new Intent(this, WomanVipActivity.class));
			break;
		case R.id.btn_ok:
			// The check uses the displayed total, so it reflects the last initData run. Only a
			// full 1+1+1+2 total allows a claim request.
			if (rb_all.getRating() == 5)
			{
				ApiService.getRedEnvelope(new ResponseCallback<JsonObject>()
				{

					@Override
					protected void onError(VolleyError e)
					{

					}

					@Override
					protected void onSuccess(JsonObject data)
					{

						try
						{
							JSONObject object = new JSONObject(data.toString());
							String result = object.getString("result");
							// Result "200" means the reward was granted and "761" that it was
							// already claimed; other codes and network errors show nothing.
							if ("200".equals(result))
							{
								showToast("恭喜您领取红包成功，请到礼物仓库查询！");
							}
							else if ("761".equals(result))
							{
								showToast("您已经领取红包，请忽重复领取！");
							}

						}
						catch (JSONException e)
						{
							e.printStackTrace();
						}
					}
				});
			}
			else
			{
				showToast("尊敬的用户您好，您尚未达到领取红包的条件");
			}
			break;
		default:
			break;
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_attestation);
	}

	@Override
	protected void onPause()
	{
		super.onPause();
	}

	@Override
	protected void onResume()
	{
		super.onResume();
	}

	@Override
	protected void onStart()
	{
		super.onStart();
		// Views and listeners are bound here rather than in onCreate, so they are set again each
		// time the screen restarts, before the fetch.
		initView();
		setOnClickListener();
		ApiService.fetchMyInformation("", new ResponseCallback<JsonObject>()
		{

			@Override
			protected void onError(VolleyError e)
			{

			}

			@Override
			protected void onSuccess(JsonObject data)
			{
				OtherInformation myData = AppUtils.fromJson(data.toString(), OtherInformation.class);
				if ("200".equals(myData.result))
				{
					// The user id is saved to preferences and the session user is replaced before
					// initData reads from the session.
					PrefUtils.putLong(mContext, "user_id", myData.users.user_id);
					AppSession.getInstance().setUserInfo(myData.users);
					initData();
				}
			}
		});

	}

}
