/*
 * Lets the user enter a mobile number, a WeChat ID or both. On confirm it validates the number,
 * sends the filled fields through ApiService.setDetails, and refreshes the cached profile through
 * fetchMyInformation. initView chooses the screen texts from the session user's sex, and onClick
 * checks the same value to decide whether to also send fetchMatchmaker, whose reply closes the
 * screen. Field values are gathered into mStringMap through setMap before each save. The network
 * calls are fired one after another without waiting, so their replies can arrive in any order.
 */
package com.ixnetor.xiangyuehui.activity;

import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.VolleyError;
import com.google.gson.JsonObject;
import com.ixnetor.tongchengyuai.R;
import com.ixnetor.xiangyuehui.base.BaseActivity;
import com.ixnetor.xiangyuehui.doMain.OtherInformation;
import com.ixnetor.xiangyuehui.net.ApiService;
import com.ixnetor.xiangyuehui.net.ResponseCallback;
import com.ixnetor.xiangyuehui.session.AppSession;
import com.ixnetor.xiangyuehui.utils.AppLogger;
import com.ixnetor.xiangyuehui.utils.AppUtils;
import com.ixnetor.xiangyuehui.utils.PrefUtils;

import java.util.HashMap;

/**
 * Collects a phone number and/or WeChat ID and saves them through setDetails. Users whose sex is 2
 * also claim VIP through fetchMatchmaker; everyone else gets a confirmation toast once the save
 * succeeds. A failed save shows a failure toast.
 */
public class WomanVipActivity extends BaseActivity implements View.OnClickListener {
    private EditText et_weixin;
    private EditText et_phone;
    private TextView tv_lingqu, titlebar_tv;

    private Button btn_ok;
    private ImageView iv_titlebar_iv_left;
    /**
     * Request parameters for setDetails. setMap creates the map lazily and nothing ever clears it,
     * so values put in on one tap are still sent on later taps.
     */
    private HashMap<String, String> mStringMap;
    private TextView tv_woman_vip_0, tv_woman_vip_1, tv_woman_vip_2, tv_woman_vip_3, tv_woman_vip_4,
            tv_woman_vip_5;
    /**
     * The accepted three-digit prefixes. A phone number passes only if its first three characters
     * equal one of these entries.
     */
    private String[] str = {"130", "131", "132", "134", "135", "136", "137", "138", "139", "145", "147", "150",
            "151", "152", "155", "156", "157", "158", "159", "182", "185", "186", "187", "188", "133", "153", "180",
            "181", "189", "183", "184", "178", "176"};

    private void initView() {
        et_phone = (EditText) findViewById(R.id.et_phone);
        et_weixin = (EditText) findViewById(R.id.et_weixin);
        btn_ok = (Button) findViewById(R.id.btn_ok);
        iv_titlebar_iv_left = (ImageView) findViewById(R.id.titlebar_iv_left);
        titlebar_tv = (TextView) findViewById(R.id.titlebar_tv);
        iv_titlebar_iv_left.setBackgroundResource(R.drawable.btn_back);
        iv_titlebar_iv_left.setVisibility(View.VISIBLE);
        tv_lingqu = (TextView) findViewById(R.id.tv_lingqu);

        tv_woman_vip_0 = (TextView) findViewById(R.id.tv_woman_vip_0);
        tv_woman_vip_1 = (TextView) findViewById(R.id.tv_woman_vip_1);
        tv_woman_vip_2 = (TextView) findViewById(R.id.tv_woman_vip_2);
        tv_woman_vip_3 = (TextView) findViewById(R.id.tv_woman_vip_3);
        tv_woman_vip_4 = (TextView) findViewById(R.id.tv_woman_vip_4);
        tv_woman_vip_5 = (TextView) findViewById(R.id.tv_woman_vip_5);
        // Reads the session user, so the session must already hold user info when this screen
        // opens. Sex 2 keeps the layout texts and shows the claim line. Other users get
        // replacement texts in rows 0 to 2, and rows 3 to 5 are hidden.
        if (AppSession.getInstance().getUserInfo().sex == 2) {
            titlebar_tv.setText("领取VIP");
            tv_lingqu.setVisibility(View.VISIBLE);
        } else {
            titlebar_tv.setText("完善联系方式");
            tv_lingqu.setVisibility(View.GONE);
            tv_woman_vip_0.setText("VIP特权体验：");
            tv_woman_vip_1.setText("1.购买写信包月并填写任意一种联系方式即可获取以下特权!");
            tv_woman_vip_2.setText("2.完成后为您推荐9位在线女性!");
            tv_woman_vip_3.setVisibility(View.GONE);
            tv_woman_vip_4.setVisibility(View.GONE);
            tv_woman_vip_5.setVisibility(View.GONE);
        }

    }

    /**
     * Keeps blank entries out of the map by skipping null and "" values. Skipping also means an
     * earlier value stored under the same key stays in place.
     */
    private void setMap(String key, String value) {
        if (mStringMap == null) {
            mStringMap = new HashMap<String, String>();
        }
        if (value != null && !value.equals("")) {
            mStringMap.put(key, value);
        }
    }

    private void setOnlistener() {
        btn_ok.setOnClickListener(this);
        iv_titlebar_iv_left.setOnClickListener(this);
        et_weixin.addTextChangedListener(new TextWatcher() {

            // The 20-character limit used by onTextChanged. afterTextChanged repeats the limit as
            // a literal.
            private int max = 20;

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // start + count is where the inserted text ends. For example, pasting 5 characters
                // at position 18 gives 23, which is above 20, so the warning shows.
                if (start + count > max) {
                    Toast.makeText(WomanVipActivity.this, "最多只能输入20个字符。", Toast.LENGTH_SHORT).show();
                }
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                // Trims the excess after the edit; in the example above, 23 characters are cut
                // back to the first 20. The delete fires this watcher again, but the second pass
                // sees a length of 20 and stops.
                if (s.length() > 20) {
                    s.delete(20, s.length());
                }
            }
        });
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.titlebar_iv_left:
                finish();
                break;
            case R.id.btn_ok:
                // The phone text is not trimmed, so a leading or trailing space makes the 11-digit
                // check fail.
                String str_number = et_phone.getText().toString();
                // Branches on whether a WeChat ID was given. Without one, a valid phone number is
                // required. With one, the phone number is optional but is still checked if
                // present.
                if ("".equals(et_weixin.getText().toString().trim())) {
                    // 直接提交
                    if (str_number.equals("") || !str_number.matches("^[0-9]{11,11}$")) {
                        Toast.makeText(getApplicationContext(), "请输入正确的手机号", Toast.LENGTH_SHORT).show();
                        return;
                    }
                    for (int i = 0; i < str.length; i++) {
                        // The 11-digit check above guarantees substring(0, 3) has enough
                        // characters. The first matching prefix sends the requests and returns, so
                        // the loop never sends twice.
                        if (str_number.substring(0, 3).equals(str[i])) {
                            setMap("phone", str_number);
                            // Sends the phone number plus any wechat_no left in the map from an
                            // earlier tap.
                            ApiService.setDetails(mStringMap, "", new ResponseCallback<JsonObject>() {

                                @Override
                                protected void onError(VolleyError e) {
                                    AppLogger.debug("-------", "---------");
                                    showToast("资料保存失败，请稍后再试");
                                }

                                @Override
                                protected void onSuccess(JsonObject object) {
                                    // 保存成功才告诉用户资料已完善（女性另有领取 VIP 的提示）
                                    if (!"200".equals(object.get("result").getAsString())) {
                                        showToast("资料保存失败，请稍后再试");
                                    } else if (AppSession.getInstance().getUserInfo().sex != 2) {
                                        showToast("资料已经成功完善！");
                                    }
                                }
                            });
                            // Fired right after setDetails without waiting for its reply, so the
                            // claim may be handled before or after the details are saved.
                            if (AppSession.getInstance().getUserInfo().sex == 2) {
                                ApiService.fetchMatchmaker(new ResponseCallback<JsonObject>() {

                                    @Override
                                    protected void onError(VolleyError e) {
                                    }

                                    @Override
                                    protected void onSuccess(JsonObject object) {
                                        // Either reply closes the screen. A result of "200" means
                                        // the claim succeeded, and any other result is shown as
                                        // already claimed. Errors are ignored and leave the screen
                                        // open.
                                        if ("200".equals(object.get("result").getAsString())) {
                                            Toast.makeText(WomanVipActivity.this, "恭喜您，领取VIP成功。", Toast.LENGTH_SHORT)
                                                    .show();
                                            finish();
                                        } else {
                                            Toast.makeText(WomanVipActivity.this, "您已领取VIP服务!", Toast.LENGTH_SHORT)
                                                    .show();
                                            finish();
                                        }

                                    }
                                });
                            }

                            // Refreshes the cached profile. The return just below skips the second
                            // refresh at the end of the switch, so this path requests it only
                            // once.
                            ApiService.fetchMyInformation((Object) "", new ResponseCallback<JsonObject>() {

                                @Override
                                protected void onError(VolleyError e) {
                                }

                                @Override
                                protected void onSuccess(JsonObject object) {
                                    // Parses the whole reply into OtherInformation. On a "200"
                                    // result it saves the user id to preferences and replaces the
                                    // session user, so later sex checks read the refreshed data.
                                    OtherInformation data = AppUtils.fromJson(object.toString(), OtherInformation.class);
                                    if ("200".equals(data.result)) {
                                        PrefUtils.putLong(mContext, "user_id", data.users.user_id);
                                        AppSession mAppSession = AppSession.getInstance();
                                        mAppSession.setUserInfo(data.users);
                                    }
                                }
                            });
                            return;
                        }
                    }
                    // Reached only when no prefix matched. No save is sent, but control leaves the
                    // if and still runs the profile refresh after it.
                    Toast.makeText(getApplicationContext(), "请输入正确的手机号", Toast.LENGTH_SHORT).show();
                } else {
                    // The trimmed WeChat ID is put in the map before the phone checks, so it is
                    // included in whichever save below is sent.
                    setMap("wechat_no", et_weixin.getText().toString().trim());
                    if (!("".equals(str_number))) {
                        // Reached only with a non-empty phone number. A wrong length returns here,
                        // so neither a save nor the refresh runs.
                        if (!(str_number.equals("")) && !str_number.matches("^[0-9]{11,11}$")) {
                            Toast.makeText(getApplicationContext(), "请输入正确的手机号", Toast.LENGTH_SHORT).show();
                            return;
                        }
                        // The same prefix check as the phone-only path. On a match, both phone and
                        // wechat_no are sent.
                        for (int i = 0; i < str.length; i++) {
                            if (str_number.substring(0, 3).equals(str[i])) {
                                setMap("phone", str_number);
                                AppLogger.debug("------", "str_" + str_number + "-----"
                                        + et_weixin.getText().toString().trim());
                                ApiService.setDetails(mStringMap, "", new ResponseCallback<JsonObject>() {

                                    @Override
                                    protected void onError(VolleyError e) {
                                        AppLogger.debug("-------", "---------");
                                        showToast("资料保存失败，请稍后再试");
                                    }

                                    @Override
                                    protected void onSuccess(JsonObject object) {
                                        // 保存成功才告诉用户资料已完善（女性另有领取 VIP 的提示）
                                        if (!"200".equals(object.get("result").getAsString())) {
                                            showToast("资料保存失败，请稍后再试");
                                        } else if (AppSession.getInstance().getUserInfo().sex != 2) {
                                            showToast("资料已经成功完善！");
                                        }
                                    }
                                });
                                // As in the phone-only path, the claim request is sent immediately
                                // after the save request for sex 2.
                                if (AppSession.getInstance().getUserInfo().sex == 2) {
                                    ApiService.fetchMatchmaker(new ResponseCallback<JsonObject>() {

                                        @Override
                                        protected void onError(VolleyError e) {
                                        }

                                        @Override
                                        protected void onSuccess(JsonObject object) {
                                            if ("200".equals(object.get("result").getAsString())) {
                                                Toast.makeText(WomanVipActivity.this, "恭喜您，领取VIP成功。",
                                                        Toast.LENGTH_SHORT).show();
                                                finish();
                                            } else {
                                                Toast.makeText(WomanVipActivity.this, "您已领取VIP服务!",
                                                        Toast.LENGTH_SHORT).show();
                                                finish();
                                            }
                                        }
                                    });
                                }
                                // Returns before the refresh at the end of the switch, so this
                                // path sends no fetchMyInformation.
                                return;
                            }
                        }
                        // No prefix matched. wechat_no is already in the map, but no save is sent,
                        // and the refresh below still runs.
                        Toast.makeText(getApplicationContext(), "请输入正确的手机号", Toast.LENGTH_SHORT).show();
                    } else {
                        // The phone was left empty, so this saves the WeChat ID, plus any phone
                        // number kept in the map from an earlier tap.
                        ApiService.setDetails(mStringMap, "", new ResponseCallback<JsonObject>() {

                            @Override
                            protected void onError(VolleyError e) {
                                AppLogger.debug("-------", "---------");
                                showToast("资料保存失败，请稍后再试");
                            }

                            @Override
                            protected void onSuccess(JsonObject object) {
                                // 保存成功才告诉用户资料已完善（女性另有领取 VIP 的提示）
                                if (!"200".equals(object.get("result").getAsString())) {
                                    showToast("资料保存失败，请稍后再试");
                                } else if (AppSession.getInstance().getUserInfo().sex != 2) {
                                    showToast("资料已经成功完善！");
                                }
                            }
                        });
                        // Sex 2 claims VIP with only a WeChat ID as well; the reply closes the
                        // screen as on the other paths.
                        if (AppSession.getInstance().getUserInfo().sex == 2) {
                            ApiService.fetchMatchmaker(new ResponseCallback<JsonObject>() {

                                @Override
                                protected void onError(VolleyError e) {
                                }

                                @Override
                                protected void onSuccess(JsonObject object) {
                                    if ("200".equals(object.get("result").getAsString())) {
                                        Toast.makeText(WomanVipActivity.this, "恭喜您，领取VIP成功。", Toast.LENGTH_SHORT).show();
                                        finish();
                                    } else {
                                        Toast.makeText(WomanVipActivity.this, "您已领取VIP服务!", Toast.LENGTH_SHORT).show();
                                        finish();
                                    }

                                }
                            });
                        }
                    }

                }

                // Runs after three paths: the phone-only invalid-prefix toast, the WeChat-only
                // save, and the WeChat-with-invalid-prefix toast. Paths that send a phone number
                // return before reaching it.
                ApiService.fetchMyInformation((Object) "", new ResponseCallback<JsonObject>() {

                    @Override
                    protected void onError(VolleyError e) {
                    }

                    @Override
                    protected void onSuccess(JsonObject object) {
                        OtherInformation data = AppUtils.fromJson(object.toString(), OtherInformation.class);
                        if ("200".equals(data.result)) {
                            PrefUtils.putLong(mContext, "user_id", data.users.user_id);
                            AppSession mAppSession = AppSession.getInstance();
                            mAppSession.setUserInfo(data.users);
                        }
                    }
                });
                break;
            default:
                break;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_womanvip);
        // initView must run before setOnlistener, which registers listeners on the views that
        // initView looks up.
        initView();
        setOnlistener();
    }
}
