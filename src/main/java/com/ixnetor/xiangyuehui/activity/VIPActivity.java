/*
 * Shows a VIP purchase screen with a banner sized to a 2:1 ratio and a set of package rows.
 * Tapping a package row starts BankActivity, passing the price and purchase labels as string
 * extras. One row instead opens a dialog that offers two packages. On creation the screen looks up
 * its views, reports the visit through ApiService.intoRecharge, and then wires the click handlers.
 * The dialog built by showYuYinDialog is kept in a field so that closeDialog can dismiss it after
 * either dialog button has launched a purchase.
 */
package com.ixnetor.xiangyuehui.activity;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.android.volley.VolleyError;
import com.google.gson.JsonObject;
import com.ixnetor.tongchengyuai.R;
import com.ixnetor.xiangyuehui.net.ApiService;
import com.ixnetor.xiangyuehui.net.ResponseCallback;
import com.ixnetor.xiangyuehui.utils.AppUtils;
import com.umeng.analytics.MobclickAgent;

public class VIPActivity extends Activity implements View.OnClickListener {

    /**
     * Holds the dialog from the most recent showYuYinDialog call. It is null until the first call,
     * and closeDialog checks for that.
     */
    private Dialog dialog;
    private RelativeLayout ll_vip_hundred;
    private RelativeLayout ll_vip_wushi, ll_vip_erbai;

    private ImageView iv_titlebar_iv_left, iv_vip;
    private TextView titlebar_tv;
    /**
     * Value of the "type" intent extra, or null when the caller passed none.
     */
    private String type;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_vip);
        // initView must run first, because setInitDate and setOnClickListener use the view fields
        // it fills and would hit null fields otherwise.
        initView();
        setInitDate();
        setOnClickListener();

    }

    private void setInitDate() {
        iv_titlebar_iv_left.setBackgroundResource(R.drawable.btn_back);
        iv_titlebar_iv_left.setVisibility(View.VISIBLE);
        titlebar_tv.setText("购买vip会员");
        // A missing extra leaves type null, and the else branch then sends "3" instead. Both
        // requests only log the reply and ignore errors, so nothing on screen depends on them.
        type = getIntent().getStringExtra("type");
        if (type != null) {
            ApiService.intoRecharge(type, new ResponseCallback<JsonObject>() {

                @Override
                protected void onError(VolleyError e) {
                }

                @Override
                protected void onSuccess(JsonObject object) {
                    Log.d("请求充值页面", object.toString());
                }
            });
        } else {
            ApiService.intoRecharge("3", new ResponseCallback<JsonObject>() {

                @Override
                protected void onError(VolleyError e) {
                }

                @Override
                protected void onSuccess(JsonObject object) {
                    Log.d("请求充值页面", object.toString());
                }
            });
        }
    }

    public void closeDialog() {
        // Does nothing when no dialog has been created yet or when the current one is already
        // hidden.
        if (dialog != null && dialog.isShowing()) {
            dialog.dismiss();
        }
    }

    public void initView() {

        iv_vip = (ImageView) findViewById(R.id.iv_vip_jieshao);
        // The banner width is the screen width minus the pixel value AppUtils.dp2px gives for 20.
        // For example, with a 1080 screen and 60 returned, the width is 1020.
        int screenWidth = AppUtils.getScreenWidth(this) - AppUtils.dp2px(this, 20.0F);
        ViewGroup.LayoutParams layoutParams = iv_vip.getLayoutParams();
        // The height is half the width using integer division, which keeps the 2:1 ratio. A width
        // of 1020 gives 510, and a width of 1021 also gives 510.
        int screenHeight = screenWidth * 1 / 2;
        layoutParams.height = screenHeight;
        layoutParams.width = screenWidth;
        iv_vip.setLayoutParams(layoutParams);
        iv_titlebar_iv_left = (ImageView) findViewById(R.id.titlebar_iv_left);
        titlebar_tv = (TextView) findViewById(R.id.titlebar_tv);
        ll_vip_hundred = (RelativeLayout) findViewById(R.id.ll_vip_hundred);
        ll_vip_wushi = (RelativeLayout) findViewById(R.id.ll_vip_wushi);
        ll_vip_erbai = (RelativeLayout) findViewById(R.id.ll_vip_erbai);
    }

    @Override
    public void onClick(View view) {
        // Each package row passes its price as a display string such as "100元", along with fixed
        // type, title and body labels that BankActivity receives as extras.
        switch (view.getId()) {
            case R.id.ll_vip_wushi:
                // This row does not buy anything directly. It opens the offer dialog, and the
                // dialog's buttons start the purchases.
                showYuYinDialog("即日起限时推出特惠活动,仅需100元,拥有3个月写信包月+3个月VIP会员,并享受返100元话费活动！", "购买特惠套餐", "购买当前套餐");
                break;
            case R.id.ll_vip_yibaiwu:
                Intent intent2 = new Intent(this, BankActivity.class);
                intent2.putExtra("money", "150元");
                intent2.putExtra("type", "购买vip会员");
                intent2.putExtra("title", "购买vip会员");
                intent2.putExtra("body", "会员");
                startActivity(intent2);
                break;
            case R.id.ll_vip_erbai:
                Intent intent3 = new Intent(this, BankActivity.class);
                intent3.putExtra("money", "200元");
                intent3.putExtra("type", "购买vip会员");
                intent3.putExtra("title", "购买vip会员");
                intent3.putExtra("body", "会员");
                startActivity(intent3);
                break;
            case R.id.ll_vip_hundred:
                Intent intent = new Intent(this, BankActivity.class);
                intent.putExtra("money", "100元");
                intent.putExtra("type", "购买vip会员");
                intent.putExtra("title", "购买vip会员");
                intent.putExtra("body", "会员");
                startActivity(intent);
                break;
            case R.id.iv_telephone:
                startActivity(new Intent(this, TeHuiActivity.class));
                break;
            // The back arrow, made visible in setInitDate, closes this screen.
            case R.id.titlebar_iv_left:
                finish();
                break;
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Paired with the call in onResume so the analytics library can time each visit to this
        // screen.
        MobclickAgent.onPause(this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        MobclickAgent.onResume(this);
    }

    public void setOnClickListener() {
        // Registers this activity as the listener for the back arrow and three package rows.
        // onClick tells them apart by view id.
        iv_titlebar_iv_left.setOnClickListener(this);
        ll_vip_erbai.setOnClickListener(this);
        ll_vip_wushi.setOnClickListener(this);
        ll_vip_hundred.setOnClickListener(this);
    }

    /**
     * content fills the dialog body, ok labels the confirm button and cancel labels the cancel
     * button. Both buttons start a purchase: cancel at 50元 for the VIP package, confirm at 100元
     * for 尊享特惠.
     */
    public void showYuYinDialog(String content, String ok, String cancel) {

        // Each call builds a fresh view and Dialog and replaces the dialog field, so closeDialog
        // acts only on the newest one.
        View view = LayoutInflater.from(this).inflate(R.layout.dialog_hongbao, null);
        // 设置Dialog显示view内容
        TextView tv_content = (TextView) view.findViewById(R.id.dialog_body_up);
        Button btn_cancel = (Button) view.findViewById(R.id.btn_cancel);
        Button btn_ok = (Button) view.findViewById(R.id.btn_ok);
        btn_ok.setText(ok);
        btn_cancel.setText(cancel);
        tv_content.setText(content);
        btn_cancel.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                Intent intent3 = new Intent(VIPActivity.this, BankActivity.class);
                intent3.putExtra("money", "50元");
                intent3.putExtra("type", "购买vip会员");
                intent3.putExtra("title", "购买vip会员");
                intent3.putExtra("body", "会员");
                startActivity(intent3);
                // The dialog is dismissed right after the purchase screen is started, so it is
                // already gone when the user comes back here.
                closeDialog();
            }
        });
        btn_ok.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                Intent intent3 = new Intent(VIPActivity.this, BankActivity.class);
                intent3.putExtra("money", "100元");
                intent3.putExtra("type", "购买尊享特惠");
                intent3.putExtra("title", "尊享特惠");
                intent3.putExtra("body", "尊享特惠");
                startActivity(intent3);
                closeDialog();
            }
        });
        // 创建Dialog并设置
        dialog = new Dialog(this, R.style.alert_dialog);
        dialog.setContentView(view);
        // Called after setContentView so the dialog window wraps the inflated content in both
        // directions.
        dialog.getWindow().setLayout(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);

        dialog.show();
    }
}
