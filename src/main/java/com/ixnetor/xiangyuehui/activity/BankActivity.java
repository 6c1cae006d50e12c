/*
 * Shows a payment-method screen for one purchase and starts the chosen payment path. The amount,
 * body, type and title come from the launching Intent, and ApiService supplies a trade number that
 * is stored in orderNumer. Clicking a row checks its radio button, and onCheckedChanged then
 * dispatches to one of several paths: two launch other activities, two call PayManager.pay with
 * different type codes, and rb_yibao posts an order form in the background before starting
 * PayecoPluginLoadingActivity. Every path except rb_weixin fetches a new trade number after it
 * starts. onPostResume clears all radio buttons, and the broadcast receiver registered in onCreate
 * is unregistered in onDestroy.
 */
package com.ixnetor.xiangyuehui.activity;

import android.app.Activity;
import android.app.Dialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.view.Window;
import android.widget.Button;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.VolleyError;
import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.ixnetor.tongchengyuai.R;
import com.ixnetor.xiangyuehui.config.AppConfig;
import com.ixnetor.xiangyuehui.crypto.RsaSigner;
import com.ixnetor.xiangyuehui.doMain.OrderNumber;
import com.ixnetor.xiangyuehui.net.ApiService;
import com.ixnetor.xiangyuehui.net.ResponseCallback;
import com.ixnetor.xiangyuehui.pay.PayManager;
import com.ixnetor.xiangyuehui.pay.PayResult;
import com.ixnetor.xiangyuehui.pay.PayResultListener;
import com.ixnetor.xiangyuehui.session.AppSession;
import com.ixnetor.xiangyuehui.utils.AppUtils;
import com.payeco.android.plugin.PayecoPluginLoadingActivity;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.WXAPIFactory;
import com.umeng.analytics.MobclickAgent;

import java.net.InetAddress;
import java.net.NetworkInterface;
import java.net.SocketException;
import java.util.ArrayList;
import java.util.Enumeration;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.HttpStatus;
import org.apache.http.NameValuePair;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.message.BasicNameValuePair;
import org.apache.http.util.EntityUtils;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 支付方式选择界面
 */

public class BankActivity extends Activity implements View.OnClickListener,
        CompoundButton.OnCheckedChangeListener, PayResultListener {
    public final static int WEIXIN = 101;
    private ImageView iv_titlebar_iv_left;
    private RelativeLayout rl_yuyin, rl_zhifubao, rl_yilian, rl_oufeika, rl_weixin;
    private TextView titlebar_tv, tv_srvice_type, tv_srvice_type_money;
    private RadioButton rb_zhifuka, rb_zhifubao, rb_yibao, rb_yinlian_yuyin, rb_weixin;
    private LinearLayout ll_yibaiyuan;
    private Dialog mDialog;
    private Button btn_ok;
    // 接收的数据，支付
    String money;
    String body;
    String type;
    private String title;
    String userId;
    /**
     * Trade number from the last successful fetch in getOrderNumber; it stays null until the first
     * response arrives.
     */
    String orderNumer;
    /**
     * Keeps the trade number that was current when rb_ouufei or rb_yibao was picked, before
     * getOrderNumber replaces orderNumer.
     */
    String orderNumber_;
    private BroadcastReceiver payecoPayBroadcastReceiver;
    /**
     * Built in the field initializer from the activity itself, so it exists before onCreate calls
     * registerApp on it.
     */
    final IWXAPI msgApi = WXAPIFactory.createWXAPI(BankActivity.this, "", true);


    /**
     * 发送请求
     *
     * @param url  地址
     * @param nvps 参数
     */

    final String httpComm(String url, ArrayList<NameValuePair> nvps) throws Exception {
        // Sends a blocking form-encoded POST with UTF-8 parameters; network errors propagate to
        // the caller, which is why the rb_yibao path calls it from doInBackground and catches
        // Exception.
        HttpPost httppost = new HttpPost(url);
        UrlEncodedFormEntity uefEntity = new UrlEncodedFormEntity(nvps, "UTF-8");
        httppost.setEntity(uefEntity);
        DefaultHttpClient httpclient = new DefaultHttpClient();
        HttpResponse response = httpclient.execute(httppost);
        HttpEntity entity = response.getEntity();
        String str = null;
        // The body is read only for a 200 status; any other status returns null, which
        // onPostExecute treats the same as a failed request.
        if (response.getStatusLine().getStatusCode() == HttpStatus.SC_OK) {
            str = EntityUtils.toString(entity);
        }
        return str;
    }

    /**
     * Order matters: initView must run before initData and setOnClickListener, because both of
     * them dereference the view fields it assigns.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_pay);
        msgApi.registerApp("");
        initPayecoPayBroadcastReceiver(); // 后台通知广播接收器
        registerPayecoPayBroadcastReceiver(); // 注册后台通知广播接收器
        initView();
        initData();
        setOnClickListener();
    }

    private void initData() {
        // btn_ok is shown only when the session user has a positive write_letter or vip_level;
        // otherwise it keeps its layout visibility.
        if (AppSession.getInstance().getUserInfo().write_letter > 0 || AppSession.getInstance().getUserInfo().vip_level > 0) {
            btn_ok.setVisibility(View.VISIBLE);
        }
        msgApi.registerApp("");
        Intent intent = getIntent();
        money = intent.getStringExtra("money");
        type = intent.getStringExtra("type");
        body = intent.getStringExtra("body");
        title = intent.getStringExtra("title");
        tv_srvice_type_money.setText(money);
        tv_srvice_type.setText(body);
        titlebar_tv.setText(title);
        // A null money extra does not match the literal, so in that case the amount row is shown.
        if(!"".equals(money)){
            ll_yibaiyuan.setVisibility(View.VISIBLE);
        }else{
            ll_yibaiyuan.setVisibility(View.GONE);
        }

        // finish() only schedules the close, so the title checks and the trade-number fetch below
        // still run.
        if ("finish".equals(intent.getStringExtra("key"))) {
            finish();
        }
        // Each branch calls checkLastVersion with a different first argument, and ignores both the
        // response and the error.
        if ("".equals(title)) {
            ApiService.checkLastVersion("1", "", new ResponseCallback<JsonObject>() {
                @Override
                protected void onError(VolleyError error) {
                }

                @Override
                protected void onSuccess(JsonObject response) {
                }
            });
        } else if ("".equals(title)) {
            ApiService.checkLastVersion("2", "", new ResponseCallback<JsonObject>() {
                @Override
                protected void onError(VolleyError error) {

                }

                @Override
                protected void onSuccess(JsonObject response) {

                }
            });

        } else if ("".equals(title)) {
            if ("".equals(money)) {
                tv_srvice_type_money.setText(money + "");
            } else {
                tv_srvice_type_money.setText(money + "");
            }
            ApiService.checkLastVersion("3", "", new ResponseCallback<JsonObject>() {
                @Override
                protected void onError(VolleyError error) {

                }

                @Override
                protected void onSuccess(JsonObject response) {

                }
            });
        }
        // String form of the session id; only the rb_yinlian_yuyin path forwards it, as the userId
        // extra.
        userId = AppSession.getInstance().getSelfId() + "";
        // Asynchronous: if a method is picked before this response arrives, it sends a null
        // orderNumer.
        getOrderNumber();
    }

    /**
     * Walks every interface and address in enumeration order and returns the first non-loopback
     * address, which may be IPv4 or IPv6. It returns null when no such address exists or when
     * listing the interfaces throws SocketException.
     */
    public String getLocalIpAddress() {
        try {
            for (Enumeration<NetworkInterface> en = NetworkInterface
                    .getNetworkInterfaces(); en.hasMoreElements(); ) {
                NetworkInterface intf = en.nextElement();
                for (Enumeration<InetAddress> enumIpAddr = intf
                        .getInetAddresses(); enumIpAddr.hasMoreElements(); ) {
                    InetAddress inetAddress = enumIpAddr.nextElement();
                    if (!inetAddress.isLoopbackAddress()) {
                        return inetAddress.getHostAddress().toString();
                    }
                }
            }
        } catch (SocketException ex) {

        }
        return null;
    }

    private void initPayecoPayBroadcastReceiver() {
        payecoPayBroadcastReceiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                // 接收易联的异步通知
            }
        };
    }

    /**
     * 注册广播
     */
    private void registerPayecoPayBroadcastReceiver() {
        IntentFilter intentFilter = new IntentFilter();
        // Same action string that the rb_yibao path passes to the plugin as the Broadcast extra,
        // so the plugin's notifications reach this receiver.
        intentFilter.addAction("com.ixnetor.tongcheng.activity");
        intentFilter.addCategory(Intent.CATEGORY_DEFAULT);
        // Registered in onCreate and unregistered in onDestroy; the two calls must stay paired.
        registerReceiver(payecoPayBroadcastReceiver, intentFilter);
    }

    /**
     * Builds key="value" pairs joined by &, with quoted values and no URL encoding. For example,
     * subject A, body B and price 9.9 yield ...&subject="A"&body="B"&total_fee="9.9"... followed
     * by the fixed service, charset, timeout and return fields.
     */
    public String getOrderInfo(String subject, String body, String price) {
        // 合作者身份ID
        String orderInfo = "partner=" + "\"" + "YOUR_PARTNER_ID" + "\"";
        // 商户网站唯一订单号
        orderInfo += "&out_trade_no=" + "\"" + orderNumer + "\"";

        // 商品标题
        orderInfo += "&subject=" + "\"" + subject + "\"";

        // 商品描述
        orderInfo += "&body=" + "\"" + body + "\"";

        // 商品价格
        orderInfo += "&total_fee=" + "\"" + price + "\"";

        // 服务器异步通知页面路径
        orderInfo += "&notify_url=" + "\"" + "http://" + AppConfig.imHost() + ":8080/apppay/alipay_notify.do"
                + "\"";

        // 服务接口名称， 固定值
        orderInfo += "&service=\"mobile.securitypay.pay\"";

        // 支付类型， 固定值
        orderInfo += "&payment_type=\"1\"";

        // 参数编码， 固定值
        orderInfo += "&_input_charset=\"utf-8\"";

        // 设置未付款交易的超时时间
        orderInfo += "&it_b_pay=\"30m\"";

        // 支付宝处理完请求后，当前页面跳转到商户指定页面的路径
        orderInfo += "&return_url=\"m.alipay.com\"";

        return orderInfo;
    }

    /**
     * get the out_trade_no for an order. 获取外部订单号
     */
    public void getOrderNumber() {
        // Called once from initData and again after the payment paths. It overwrites orderNumer
        // only when the parsed result is 200; a network error or any other result shows a toast
        // and closes the activity.
        ApiService.fetchAliPayTradeNo(new ResponseCallback<JsonObject>() {
            @Override
            protected void onError(VolleyError error) {
                Toast.makeText(BankActivity.this, "", Toast.LENGTH_SHORT).show();
                finish();
            }

            @Override
            protected void onSuccess(JsonObject response) {
                Gson gson = new Gson();
                OrderNumber orderNumber = gson.fromJson(response, OrderNumber.class);
                if (orderNumber.getResult() == 200) {
                    orderNumer = orderNumber.getTradeno();
                } else {
                    Toast.makeText(BankActivity.this, "", Toast.LENGTH_SHORT).show();
                    finish();
                }
            }
        });
    }

    private void initView() {
        btn_ok = (Button)findViewById(R.id.btn_ok);
        ll_yibaiyuan = (LinearLayout) findViewById(R.id.ll_yibaiyuan);
        rl_oufeika = (RelativeLayout) findViewById(R.id.rl_oufeika);
        // Bound to R.id.ll_yibao, which is the id that onClick matches for this row.
        rl_yilian = (RelativeLayout) findViewById(R.id.ll_yibao);
        rl_yuyin = (RelativeLayout) findViewById(R.id.rl_yuyin);
        rl_zhifubao = (RelativeLayout) findViewById(R.id.rl_zhifubao);
        iv_titlebar_iv_left = (ImageView) findViewById(R.id.titlebar_iv_left);
        titlebar_tv = (TextView) findViewById(R.id.titlebar_tv);
        rl_weixin = (RelativeLayout) findViewById(R.id.rl_weixin);
        tv_srvice_type = (TextView) findViewById(R.id.srvice_type);
        tv_srvice_type_money = (TextView) findViewById(R.id.srvice_type_money);
        iv_titlebar_iv_left.setBackgroundResource(R.drawable.btn_back);
        rb_yibao = (RadioButton) findViewById(R.id.rb_yibao);
        rb_zhifuka = (RadioButton) findViewById(R.id.rb_ouufei);
        rb_zhifubao = (RadioButton) findViewById(R.id.rb_zhifubao);
        rb_yinlian_yuyin = (RadioButton) findViewById(R.id.rb_yinlian_yuyin);
        iv_titlebar_iv_left.setVisibility(View.VISIBLE);
        rb_weixin = (RadioButton) findViewById(R.id.rb_weixin);
        // Loading dialog shown while the rb_yibao request runs. onClick for btn_ok reassigns
        // mDialog, after which show and dismiss act on that prompt dialog instead.
        mDialog = new Dialog(this);
        mDialog.getWindow().setLayout(LayoutParams.WRAP_CONTENT,
                LayoutParams.WRAP_CONTENT);
        // requestWindowFeature must come before setContentView, because Android rejects feature
        // requests once content has been added.
        mDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        View view = getLayoutInflater().inflate(R.layout.dialog_loading, null);// 加载自定义的布局文件
        mDialog.setContentView(view);
        // Registers this activity with the PayManager singleton, so pay outcomes arrive in
        // onFailResult and the other PayResultListener methods.
        PayManager.getInstance().setListener(this);
    }

    /**
     * 注销广播
     */
    private void unregisterPayecoPayBroadcastReceiver() {
        unregisterReceiver(payecoPayBroadcastReceiver);
    }

    /**
     * Rows get click listeners and radio buttons get checked-change listeners; a row click only
     * checks its radio button, and the real work happens in onCheckedChanged.
     */
    private void setOnClickListener() {
        iv_titlebar_iv_left.setOnClickListener(this);
        rb_zhifubao.setOnCheckedChangeListener(this);
        rb_zhifuka.setOnCheckedChangeListener(this);
        rb_weixin.setOnCheckedChangeListener(this);
        rb_yibao.setOnCheckedChangeListener(this);
        rl_zhifubao.setOnClickListener(this);
        rl_yuyin.setOnClickListener(this);
        rl_yilian.setOnClickListener(this);
        rl_oufeika.setOnClickListener(this);
        btn_ok.setOnClickListener(this);
        rl_weixin.setOnClickListener(this);
        rb_yinlian_yuyin.setOnCheckedChangeListener(this);
    }


    /**
     * get the sign type we use. 获取签名方式
     */
    public String getSignType() {
        // Label that pairs with sign(), which produces an RSA signature.
        return "sign_type=" + "\"" + "RSA" + "\"";
    }

    /**
     * Calling setChecked(false) on a checked button re-enters this method with isChecked false;
     * calling it on a button that is already unchecked fires nothing. Because of this, the
     * rb_yinlian_yuyin and rb_weixin cases also run their clearing code when they are unchecked.
     */
    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        switch (buttonView.getId()) {
            // Saves the current trade number, forwards money, type, body and title to
            // OuFei_carActivity, clears the other buttons, and then fetches a fresh number.
            case R.id.rb_ouufei:
                if (isChecked) {
                    orderNumber_ = orderNumer;
                    Intent intent = new Intent(BankActivity.this,
                            OuFei_carActivity.class);
                    intent.putExtra("money", money);
                    intent.putExtra("type", type);
                    intent.putExtra("body", body);
                    intent.putExtra("title", title);
                    startActivity(intent);
                    rb_yibao.setChecked(false);
                    rb_yinlian_yuyin.setChecked(false);
                    rb_zhifubao.setChecked(false);
                    rb_weixin.setChecked(false);
                    getOrderNumber();

                }
                break;

            // The other buttons are cleared whether this one was checked or unchecked, and
            // getOrderNumber runs in both cases, so onPostResume unchecking this button also
            // triggers a fetch.
            case R.id.rb_yinlian_yuyin:
                rb_zhifubao.setChecked(false);
                rb_zhifuka.setChecked(false);
                rb_yibao.setChecked(false);
                rb_weixin.setChecked(false);
                if (isChecked) {
                    Intent intent = new Intent(BankActivity.this,
                            YinLianVoicepay.class);
                    intent.putExtra("money", money);
                    intent.putExtra("type", type);
                    intent.putExtra("body", body);
                    intent.putExtra("userId", userId);
                    intent.putExtra("orderNumber", orderNumer);
                    startActivity(intent);
                }
                getOrderNumber();
                break;

            case R.id.rb_zhifubao:
                if (isChecked) {
                    // The amount drops its last character: a four-character money keeps its first
                    // three, and a one-character or empty money becomes empty. Math.max keeps the
                    // end index from going negative. The type argument here is 2, against 1 on the
                    // rb_weixin path.
                    PayManager.getInstance().pay(orderNumer, AppConfig.channelCode,
                            AppSession.getInstance().getSelfId() + "",
                            money.substring(0, Math.max(money.length() - 1, 0)), body, type,
                            AppUtils.getDeviceId(getApplicationContext()),
                            AppUtils.getSubscriberId(getApplicationContext()),
                            BankActivity.this, "6",
                            2, "103");
                    rb_weixin.setChecked(false);
                    getOrderNumber();
                }
                break;

            case R.id.rb_weixin:
                rb_zhifubao.setChecked(false);
                rb_zhifuka.setChecked(false);
                rb_yibao.setChecked(false);
                rb_yinlian_yuyin.setChecked(false);
                if (isChecked) {
                    // Same call as the rb_zhifubao path except for type 1. This path does not
                    // fetch a new trade number afterwards.
                    PayManager.getInstance().pay(orderNumer, AppConfig.channelCode,
                            AppSession.getInstance().getSelfId() + "",
                            money.substring(0, Math.max(money.length() - 1, 0)), body, type,
                            AppUtils.getDeviceId(getApplicationContext()),
                            AppUtils.getSubscriberId(getApplicationContext()),
                            BankActivity.this, "6",
                            1, "103");
                }
                break;

            case R.id.rb_yibao:
                if (isChecked) {
                    orderNumber_ = orderNumer;
                    mDialog.show();
                    rb_zhifubao.setChecked(false);
                    rb_zhifuka.setChecked(false);
                    rb_weixin.setChecked(false);
                    rb_yinlian_yuyin.setChecked(false);
                    // Builds the order form on a background thread and posts it to ecopay_order.do
                    // with httpComm. A null result, from an exception or a non-200 status, only
                    // dismisses the loading dialog.
                    AsyncTask<Void, Void, String> task = new AsyncTask<Void, Void, String>() {
                        @Override
                        protected String doInBackground(Void... arg0) {
                            ArrayList<NameValuePair> nvps = new ArrayList<NameValuePair>();
                            nvps.add(new BasicNameValuePair("OrderDesc", body));
                            nvps.add(new BasicNameValuePair("channelNo", AppConfig.channelCode));
                            nvps.add(new BasicNameValuePair("Amount",
                                    money.substring(0, Math.max(money.length() - 1, 0))));
                            nvps.add(new BasicNameValuePair("orderId", orderNumer));
                            nvps.add(new BasicNameValuePair("userId", AppSession.getInstance()
                                    .getSelfId()
                                    + ""));
                            nvps.add(new BasicNameValuePair("deviceId", AppUtils
                                    .getDeviceId(getApplication())));
                            nvps.add(new BasicNameValuePair("imsi", AppUtils
                                    .getSubscriberId(getApplication())));
                            nvps.add(new BasicNameValuePair("subject", type));
                            try {
                                return httpComm(
                                        "http://" + AppConfig.imHost() + ":8080/apppay/ecopay_order.do",
                                        nvps);
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                            return null;
                        }

                        @Override
                        protected void onPostExecute(String result) {
                            super.onPostExecute(result);
                            mDialog.dismiss();
                            if (result != null) {
                                try {
                                    JSONObject retData = new JSONObject(result);
                                    // When the status check passes, two fields are removed and the
                                    // remaining JSON is passed to the plugin as upPay.Req. The
                                    // Broadcast extra names the action that this activity's
                                    // receiver listens for.
                                    if (retData.has("") && "0000".equals(retData.getString(""))) {
                                        retData.remove("");
                                        retData.remove("");
                                        String sRequestData = retData.toString();
                                        Intent intent = new Intent(BankActivity.this,
                                                PayecoPluginLoadingActivity.class);
                                        intent.putExtra("upPay.Req", sRequestData);
                                        intent.putExtra("Broadcast", "com.ixnetor.tongcheng.activity");
                                        intent.putExtra("Environment", "01");
                                        startActivity(intent);

                                    } else if (retData.has("")) {
                                        Toast.makeText(BankActivity.this,
                                                retData.getString(""),
                                                Toast.LENGTH_LONG).show();
                                    } else {
                                        Toast.makeText(BankActivity.this, "返回数据有误:" + result,
                                                Toast.LENGTH_LONG).show();
                                    }
                                } catch (JSONException e) {
                                    e.printStackTrace();
                                }
                            }
                        }
                    };
                    task.execute();
                    // Runs right after execute(), while doInBackground reads orderNumer on its own
                    // thread.
                    getOrderNumber();
                }
                break;
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.titlebar_iv_left:
                finish();
                break;
            case R.id.rl_zhifubao:
                rb_zhifubao.setChecked(true);
                break;
            // Checking rb_zhifuka starts OuFei_carActivity through onCheckedChanged; finish() then
            // closes this screen behind it.
            case R.id.rl_oufeika:
                rb_zhifuka.setChecked(true);
                finish();
                break;
            case R.id.ll_yibao:
                rb_yibao.setChecked(true);
                break;
            case R.id.rl_yuyin:
                rb_yinlian_yuyin.setChecked(true);
                break;
            case R.id.rl_weixin:
                rb_weixin.setChecked(true);
                break;

            // btn_cancel exists only in the prompt dialog built in the btn_ok case, which
            // registers this activity as its listener.
            case R.id.btn_cancel:
                mDialog.dismiss();
                break;
            case R.id.btn_ok:
                if (v != this.btn_ok) { // 提示框的按钮（与本页按钮同 id）: 同 MineFragment, 去限时优惠
                    Intent limitIntent = new Intent(BankActivity.this, LimitActivity.class);
                    limitIntent.putExtra("type", "7");
                    startActivity(limitIntent);
                    mDialog.dismiss();
                    break;
                }
                // Builds the prompt dialog and points its two buttons back at this onClick. That
                // is why the btn_ok case first compares the clicked view with the page's own
                // button.
                View view = LayoutInflater.from(BankActivity.this).inflate(R.layout.dialog_item_changeaccount, null);
                TextView age_dialog_title = (TextView) view.findViewById(R.id.age_dialog_title);
                TextView dialog_body_up = (TextView) view.findViewById(R.id.dialog_body_up);
                TextView dialog_body_bottom = (TextView) view.findViewById(R.id.dialog_body_bottom);
                Button btn_cancel = (Button) view.findViewById(R.id.btn_cancel);
                Button btn_ok = (Button) view.findViewById(R.id.btn_ok);
                age_dialog_title.setText("");
                dialog_body_up.setText("");
                dialog_body_bottom.setText("");
                btn_cancel.setText("");
                btn_ok.setText("");
                btn_cancel.setOnClickListener(this);
                btn_ok.setOnClickListener(this);
                mDialog = new Dialog(BankActivity.this, R.style.alert_dialog);
                mDialog.setContentView(view);
                mDialog.getWindow().setLayout(LayoutParams.WRAP_CONTENT,
                        LayoutParams.WRAP_CONTENT);
                // Users with a positive vip_level or write_letter go straight to
                // TelephoneChargesActivity; every other user sees the prompt.
                if (AppSession.getInstance().getUserInfo().vip_level > 0 || AppSession.getInstance().getUserInfo().write_letter > 0) {
                    mDialog.dismiss();
                    startActivity(new Intent(BankActivity.this, TelephoneChargesActivity.class));

                } else {
                    mDialog.show();
                }
                break;
        }

    }

    protected void onDestroy() {
        super.onDestroy();
        unregisterPayecoPayBroadcastReceiver();
    }

    @Override
    public void onFailResult(PayResult result) {

        // A status matching either literal maps to status 0 with an empty message; any other
        // status maps to 1 and carries the raw status string.
        if ("".equals(result.getResultStatus()) || "6001".equals(result.getResultStatus())) {
            new MyThread(BankActivity.this, "0", "").start();
        } else {
            new MyThread(BankActivity.this, "1", result.getResultStatus()).start();
        }

    }

    @Override
    public void onSuccessResult(PayResult result) {

    }

    @Override
    public void onNetworkAvailable(boolean available) {

    }

    @Override
    public void onDataParser(Exception e) {

    }

    /**
     * Holds the activity, a status flag and a message, which onFailResult supplies when it creates
     * the thread.
     */
    class MyThread extends Thread {
        Activity activity;
        String status;
        String msg;

        public MyThread(Activity activity, String status, String msg) {
            this.activity = activity;
            this.status = status;
            this.msg = msg;
        }
    }

    protected void onResume() {
        super.onResume();
        // Paired with onPause so that MobclickAgent can bracket each visible session.
        MobclickAgent.onResume(this);
    }

    protected void onPause() {
        super.onPause();
        MobclickAgent.onPause(this);

    }

    public String sign(String content) {
        // Signs the content with RsaSigner, using a key given inline.
        return RsaSigner.sign(content,
                "");
    }

    @Override
    protected void onPostResume() {
        super.onPostResume();
        // Clears every choice when the screen returns to the foreground. A checked button fires
        // only on a change, so this lets the same method be picked again after a payment screen
        // closes.
        rb_zhifuka.setChecked(false);
        rb_yibao.setChecked(false);
        rb_zhifubao.setChecked(false);
        rb_yinlian_yuyin.setChecked(false);
        rb_weixin.setChecked(false);
    }
}
