/*
 * Decides where the app opens. With an "auto_login" token stored, it logs in again with the saved
 * account and password; without one, it opens the login screen at page 1. A successful login saves
 * the token and opens the chat database. Unless today's "pk_count" exceeds 3, it then chains
 * getMyinformation and getData, which hands today's users to MainActivity. "pk_count" and
 * "pk_time" form a per-day counter that initView resets and getData advances, and the activity
 * finishes itself once stopped.
 */
package com.ixnetor.xiangyuehui.activity;

import android.graphics.drawable.AnimationDrawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.widget.ImageView;

import com.android.volley.VolleyError;
import com.baidu.location.LocationClient;
import com.baidu.location.LocationClientOption;
import com.google.gson.JsonObject;
import com.ixnetor.tongchengyuai.R;
import com.ixnetor.xiangyuehui.Manager.NetDataAlarmManager;
import com.ixnetor.xiangyuehui.base.BaseActivity;
import com.ixnetor.xiangyuehui.base.BaseApplication;
import com.ixnetor.xiangyuehui.config.LoginEvent;
import com.ixnetor.xiangyuehui.db.ChatDbManager;
import com.ixnetor.xiangyuehui.doMain.ChoiceSomeOne;
import com.ixnetor.xiangyuehui.doMain.OtherInformation;
import com.ixnetor.xiangyuehui.doMain.UserInfo;
import com.ixnetor.xiangyuehui.net.AccessTokenHolder;
import com.ixnetor.xiangyuehui.net.ApiService;
import com.ixnetor.xiangyuehui.net.ResponseCallback;
import com.ixnetor.xiangyuehui.session.AppSession;
import com.ixnetor.xiangyuehui.utils.AppLogger;
import com.ixnetor.xiangyuehui.utils.AppUtils;
import com.ixnetor.xiangyuehui.utils.DateUtils;
import com.ixnetor.xiangyuehui.utils.PrefUtils;

import org.simple.eventbus.EventBus;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class SplashActivity extends BaseActivity {
    /**
     * 定义控件
     */
    private AnimationDrawable animationDrawable;
    private ImageView iv_welcome_anim;
    private LocationClient mLocationClient;
    /**
     * Per-day counter sent with the choices request; onCreate loads it from "pk_count" with
     * default 1, and getData adds one after each non-empty fetch.
     */
    int count = 1;
    List<UserInfo> users = new ArrayList<UserInfo>();

    /**
     * Only a "200" result navigates. An empty list opens MainActivity with just "isBooblean"; a
     * non-empty one first bumps and saves the counter with the current time, then also passes the
     * list as "users". Other results leave the splash showing. Example: starting from 1, three
     * non-empty fetches in one day store 2, 3 and 4, so the next login that day sees 4 > 3 and
     * skips this fetch.
     */
    final void getData(int count) {
        ApiService.fetchTodayChoices(count, "", new ResponseCallback<JsonObject>() {
            @Override
            protected void onError(VolleyError e) {
                netError(e);
            }

            @Override
            protected void onSuccess(JsonObject jsonObject) {
                ChoiceSomeOne choiceSomeOne = AppUtils.fromJson(jsonObject.toString(), ChoiceSomeOne.class);
                if ("200".equals(choiceSomeOne.result)) {
                    users = choiceSomeOne.user;
                    if (users.size() == 0) {
                        Bundle bundle = new Bundle();
                        bundle.putBoolean("isBooblean", true);
                        intent2Activity(MainActivity.class, bundle, true);
                    } else {
                        SplashActivity.this.count++;
                        PrefUtils.putInt(mContext, "pk_count", SplashActivity.this.count);
                        PrefUtils.putLong(mContext, "pk_time", System.currentTimeMillis());
                        Bundle bundle = new Bundle();
                        bundle.putBoolean("isBooblean", true);
                        // The cast throws ClassCastException unless the parsed list is
                        // Serializable, and each UserInfo must be serializable too for the bundle
                        // to be written.
                        bundle.putSerializable("users", (Serializable) users);
                        intent2Activity(MainActivity.class, bundle, true);
                    }
                }
            }
        });
    }


    /**
     * On "200" it stores the profile in AppSession and preferences, starts the data alarm at 2 *
     * 60 * 1000 = 120000 ms, posts LoginEvent.SUCCESS and calls getData. On "12032" it logs in
     * again with the saved credentials, and login calls back here while pk_count is 3 or less.
     * Other results do nothing.
     */
    final void getMyinformation() {
        ApiService.fetchMyInformation("", new ResponseCallback<JsonObject>() {
            @Override
            protected void onError(VolleyError e) {
                netError(e);
            }

            @Override
            protected void onSuccess(JsonObject jsonObject) {
                OtherInformation otherInformation = AppUtils.fromJson(jsonObject.toString(), OtherInformation.class);
                if ("200".equals(otherInformation.result)) {
                    AppSession.getInstance().setUserInfo(otherInformation.users);
                    PrefUtils.putLong(mContext, "user_id", otherInformation.users.user_id);
                    //启动个提醒器以获取数据
                    NetDataAlarmManager.getInstance().register(BaseApplication.appContext);
                    NetDataAlarmManager.getInstance().startAlarm(2 * 60 * 1000);
                    // 更新会话信息
                    AppSession.getInstance().setSelfId(otherInformation.users.user_id);
                    EventBus.getDefault().post(LoginEvent.SUCCESS);
                    getData(count);
                } else if ("12032".equals(otherInformation.result)) {
                    String account = PrefUtils.getString(SplashActivity.this, "account", "");
                    String password = PrefUtils.getString(SplashActivity.this, "password", "");
                    login(account, password);
                }
            }
        });
    }


    /**
     * mLocationClient must already be taken from the application, as onCreate does, or this throws
     * NullPointerException. The 120000 ms scan span asks for a fix every two minutes.
     */
    private void initLocation() {
        LocationClientOption option = new LocationClientOption();
        option.setLocationMode(LocationClientOption.LocationMode.Hight_Accuracy);
        // 可选，设置定位模式
        option.setCoorType("bd09ll");
        // 可选，设置返回的定位结果坐标系
        option.setScanSpan(120000);
        // 可选，设置发起连续定位请求的间隔
        option.setIsNeedAddress(true);
        // 可选，设置是否需要地址信息
        option.setOpenGps(true);
        // 可选，设置是否使用gps
        option.setLocationNotify(true);
        // 可选，设置是否当gps有效时按照1S1次频率输出GPS结果
        option.setIgnoreKillProcess(true);
        // 可选，设置是否在stop的时候杀死定位SDK的进程
        option.setEnableSimulateGps(false);
        // 可选，设置是否需要过滤gps仿真结果
        option.setIsNeedLocationDescribe(true);
        // 可选，是否需要位置描述信息
        option.setIsNeedLocationPoiList(true);
        // 可选，是否需要周边POI的信息
        mLocationClient.setLocOption(option);
        mLocationClient.start();
    }


    /**
     * Branches on the integer "result". 200 saves the session and continues; 404 reports bad
     * credentials and reopens the login screen at page 0; 500 shows a network toast and stays; any
     * other code does nothing. A response without "result" makes get return null, and the call
     * throws.
     */
    final void login(final String account, String password) {
        ApiService.userLogin(account, password, "login", new ResponseCallback<JsonObject>() {
            @Override
            protected void onError(VolleyError error) {
                netError(error);
            }

            @Override
            protected void onSuccess(JsonObject result) {
                switch (result.get("result").getAsInt()) {
                    case 200:
                        // 保存登录信息
                        AppLogger.debug("登录", String.valueOf(result.get("result")));
                        long userId = result.get("user_id").getAsLong();
                        // The token goes into the static holder and also into "auto_login", which
                        // initView checks on the next launch.
                        AccessTokenHolder.accessToken = result.get("accesstoken").getAsString();
                        PrefUtils.putLong(mContext, "self_id", userId);
                        PrefUtils.putString(mContext, "auto_login", AccessTokenHolder.accessToken);
                        AppSession.getInstance().setSelfId(userId);
                        // 打开数据库
                        ChatDbManager.getInstance().open(mContext, userId);
                        // This local count shadows the field and re-reads the stored counter with
                        // default 0, instead of using the value onCreate loaded.
                        int count = PrefUtils.getInt(mContext, "pk_count", 0);
                        // Above 3, MainActivity opens without the profile and choice fetch and
                        // without a bundle. Otherwise getMyinformation leads to MainActivity
                        // later.
                        if (count > 3) {
                            intent2Activity(MainActivity.class, true);
                        } else {
                            getMyinformation();
                        }
                        // 启动IM服务
                        BaseApplication.startIMService();
                        //启动个提醒器以获取数据
                        NetDataAlarmManager.getInstance().register(BaseApplication.appContext);
                        NetDataAlarmManager.getInstance().startAlarm(2 * 60 * 1000);
                        EventBus.getDefault().post(LoginEvent.SUCCESS);
                        break;
                    case 404:  //用户名或者密码错误
                        showToast("用户名或密码错误");
                        Bundle bundle = new Bundle();
                        bundle.putInt("page", 0);
                        intent2Activity(LoginContaiterActivity.class, bundle);
                        finish();
                        break;
                    case 500:
                        showToast("网络连接异常，请稍后重试！");
                        break;
                }
            }
        });
    }


    /**
     * A pk_time from a day other than today resets the counter to pk_count 1 and pk_time 0; a
     * pk_time of 0 is left alone. Only a non-empty "auto_login" token leads to login with the
     * stored account and password.
     */
    public void initView() {
        long join_time = PrefUtils.getLong(this, "pk_time", 0L);
        if (join_time != 0 && !DateUtils.isToday(join_time)) {  //不是今天，则重新计数
            PrefUtils.putInt(mContext, "pk_count", 1);
            PrefUtils.putLong(mContext, "pk_time", 0);
        }
        String s = PrefUtils.getString(this, "auto_login", "");
        if (!TextUtils.isEmpty(s)) {
            String account = PrefUtils.getString(this, "account", "");
            String password = PrefUtils.getString(this, "password", "");
            login(account, password);
            AppLogger.error("-----", "--------e" + account);
        } else {
            Bundle bundle = new Bundle();
            bundle.putInt("page", 1);
            intent2Activity(LoginContaiterActivity.class, bundle);
            finish();
        }
    }


    /**
     * initView runs first, so the count read below already reflects any day reset.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initView();
        mLocationClient = ((BaseApplication) getApplication()).locationClient;    //得到定位客户端
        initLocation();   //开始定位
        count = PrefUtils.getIntValue(mContext, "pk_count", 1);
        setContentView(R.layout.activity_splash);
        iv_welcome_anim = (ImageView) findViewById(R.id.iv_welcome);
        startWelcomeAnim();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (animationDrawable != null) {
            animationDrawable.stop();
        }
    }


    /**
     * Finishing on stop removes the splash once another activity covers it or the app goes to the
     * background.
     */
    @Override
    protected void onStop() {
        finish();
        super.onStop();
    }

    /**
     * 播放动画
     */
    public void startWelcomeAnim() {
        // Needs setContentView and the iv_welcome lookup first; the cast assumes anim_welcome is a
        // frame animation drawable.
        iv_welcome_anim.setImageResource(R.drawable.anim_welcome);
        animationDrawable = (AnimationDrawable) iv_welcome_anim.getDrawable();
        animationDrawable.start();
    }

}
