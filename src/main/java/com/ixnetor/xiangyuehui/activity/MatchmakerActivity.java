/*
 * Lets the user claim a VIP offer, and first sends them to upload a photo or a voice clip if
 * either is missing. The claim button triggers getData, which fetches the user's profile, checks
 * both prerequisites in order, and only then requests the VIP grant. The two other buttons open
 * the voice and photo screens directly. Umeng analytics is paused and resumed with the activity.
 */
package com.ixnetor.xiangyuehui.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;
import android.text.TextUtils;
import android.widget.Toast;

import com.android.volley.VolleyError;
import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.ixnetor.tongchengyuai.R;
import com.ixnetor.xiangyuehui.net.ApiService;
import com.ixnetor.xiangyuehui.net.ResponseCallback;
import com.ixnetor.xiangyuehui.doMain.UserInfo;
import com.ixnetor.xiangyuehui.session.AppSession;
import com.umeng.analytics.MobclickAgent;

public class MatchmakerActivity extends Activity implements View.OnClickListener {

	private Button btn_matchmaker, btn_matchmaker_ziliao, btn_matchmaker_photo;
	private TextView titlebar_tv;
	private ImageView iv_titlebar_iv_left;

	/**
	 * Replaced on every successful profile fetch, and read only inside that callback.
	 */
	UserInfo mSear;

	private void getData() {
		ApiService.fetchMyInformation("", new ResponseCallback<JsonObject>() {

			@Override
			protected void onSuccess(JsonObject json) {
				// The response must contain a "users" object; otherwise s is null and the next
				// call throws.
				JsonObject s = json.getAsJsonObject("users");
				Gson gson = new Gson();
				mSear = gson.fromJson(s.toString(), UserInfo.class);
				// The photo is checked first, so a user missing both a photo and a voice clip is
				// sent only to the album screen.
				if (TextUtils.isEmpty(mSear.to_auth_pic)) {
					Toast.makeText(MatchmakerActivity.this, "请您先上传头像", Toast.LENGTH_SHORT).show();
					Intent intent = new Intent(MatchmakerActivity.this,
							MyPhotoAlbumActivity.class);
					MatchmakerActivity.this.startActivity(intent);
				} else if (TextUtils.isEmpty(AppSession.getInstance()
						.getUserInfo().audio_list)) {
					Toast.makeText(MatchmakerActivity.this, "请您先上传语音", Toast.LENGTH_SHORT).show();
					Intent intent = new Intent(MatchmakerActivity.this,
							YuYinRecordingActivity.class);
					MatchmakerActivity.this.startActivity(intent);
				} else {
					ApiService.fetchMatchmaker(new ResponseCallback<JsonObject>() {

						// A failed VIP request is ignored and the user sees no message.
						@Override
						protected void onError(VolleyError error) {
						}

						@Override
						protected void onSuccess(JsonObject json) {
							// Success is the string "200" in "result". Any other value shows the
							// already-claimed message, and a missing "result" throws.
							if ("200".equals(json.get("result").getAsString())) {
								Toast.makeText(MatchmakerActivity.this,
										"恭喜您，领取VIP成功。", Toast.LENGTH_SHORT).show();
							} else {
								Toast.makeText(MatchmakerActivity.this,
										"您已领取VIP服务!", Toast.LENGTH_SHORT).show();
							}
						}
					});
				}
			}

			@Override
			protected void onError(VolleyError error) {

			}
		});
	}

	private void initView() {
		iv_titlebar_iv_left = (ImageView) findViewById(R.id.titlebar_iv_left);
		btn_matchmaker_photo = (Button) findViewById(R.id.btn_matchmaker_photo);
		btn_matchmaker_ziliao = (Button) findViewById(R.id.btn_matchmaker_ziliao);
		titlebar_tv = (TextView) findViewById(R.id.titlebar_tv);
		// The resource name btn_maychmaker matches the case label in onClick, so both must change
		// together.
		btn_matchmaker = (Button) findViewById(R.id.btn_maychmaker);

		iv_titlebar_iv_left.setBackgroundResource(R.drawable.btn_back);
		iv_titlebar_iv_left.setVisibility(View.VISIBLE);
		titlebar_tv.setText("限时领取VIP服务");
	}

	private void setOnClickListener() {
		btn_matchmaker.setOnClickListener(this);
		btn_matchmaker_ziliao.setOnClickListener(this);
		btn_matchmaker_photo.setOnClickListener(this);
		iv_titlebar_iv_left.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {

		switch (v.getId()) {
		case R.id.btn_matchmaker_ziliao:
			startActivity(new Intent(this, YuYinRecordingActivity.class));
			break;
		case R.id.btn_matchmaker_photo:
			startActivity(new Intent(this, MyPhotoAlbumActivity.class));
			break;
		case R.id.btn_maychmaker:
			getData();
			break;
		case R.id.titlebar_iv_left:
			finish();
			break;

		default:
			break;
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_matchmaker);
		initView();
		setOnClickListener();
	}

	@Override
	protected void onPause() {
		super.onPause();
		MobclickAgent.onPause(this);
	}

	@Override
	protected void onResume() {
		super.onResume();
		MobclickAgent.onResume(this);
	}

}
