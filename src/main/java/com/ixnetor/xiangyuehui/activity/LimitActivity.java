/*
 * Limited-time offer screen that extends plain Activity and reports pause and resume to Umeng
 * analytics. onCreate sets up views and listeners, then fetches a list of nicknames and turns it
 * into a scrolling HTML ticker of "got a 100-yuan phone credit" lines. It also reads the "type"
 * extra: a non-null type triggers an intoRecharge request, and type "9" first triggers
 * answerChatQuestion with an empty answer; both responses are only logged. Four click targets open
 * BankActivity with fixed 100-yuan/90-day or 200-yuan/360-day extras.
 */
package com.ixnetor.xiangyuehui.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.Html;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.android.volley.VolleyError;
import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.ixnetor.tongchengyuai.R;
import com.ixnetor.xiangyuehui.doMain.Telephone;
import com.ixnetor.xiangyuehui.net.ApiService;
import com.ixnetor.xiangyuehui.net.ResponseCallback;
import com.ixnetor.xiangyuehui.utils.AppLogger;
import com.ixnetor.xiangyuehui.utils.AppUtils;
import com.ixnetor.xiangyuehui.view.AutoScrollView;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.Random;

/**
 * 限时优惠页面
 */
public class LimitActivity extends Activity implements View.OnClickListener {

    private ImageView iv_titlebar_iv_left;
    private TextView titlebar_tv;// 标题
    private Button btn_letter_erbai;
    private LinearLayout ll_vip_hundred;
    private LinearLayout ll_vip_erbai;
    private Button btn_letter_yibai;
    private TextView tv_limit_vip;
    private String type;
    /**
     * Replaced by the server's list once the name request succeeds.
     */
    ArrayList<String> userNames = new ArrayList<String>();
    TextView lv_letter;
    AutoScrollView auto_ll;

    private void getDatas() {
        ApiService.fetchReceiveNameList(new ResponseCallback<JsonObject>() {
            @Override
            protected void onError(VolleyError e) {

            }

            @Override
            protected void onSuccess(JsonObject object) {
                Random random = new Random();
                Gson gson = new Gson();
                // Gson maps the response into Telephone, whose nicknames list feeds the ticker.
                Telephone telephone = gson.fromJson(object,Telephone.class);
                userNames = telephone.nicknames;
                String content = "";
                int j = 0;
                for (int i = 0; i < userNames.size(); i++) {
                    // The seconds value accumulates: nextInt(3) adds 0 to 2 per name, so draws of
                    // 1, 0, 2 give 1, 1 and 3 seconds ago, never decreasing down the list.
                    j = random.nextInt(3) + j;
                    // Each name becomes one HTML line: the name in red, the seconds text in black
                    // and the prize in red, ending with a line break.
                    content = content + "<font color='red'>[" + userNames.get(i)
                            + "]</font><font color='black'>" +j+ "秒前获得了</font><font color='red'>100元话费</font><br>";

                }
                // Html.fromHtml applies the font colors and line breaks; an empty name list leaves
                // the text empty.
                lv_letter.setText(Html.fromHtml(content));
                // Scrolling starts only after the text is set, at speed 50.
                auto_ll.setScrolled(true);
                auto_ll.setSpeed(50);
            }
        });
    }

    /**
     * 初始化 控件
     */
    private void initView() {
        this.btn_letter_erbai = (Button) findViewById(R.id.btn_letter_erbai);
        this.ll_vip_erbai = (LinearLayout) findViewById(R.id.ll_vip_erbai);
        this.tv_limit_vip = (TextView) findViewById(R.id.tv_limit_data);

        this.btn_letter_yibai = (Button) findViewById(R.id.btn_letter_yibai);
        this.iv_titlebar_iv_left = (ImageView) findViewById(R.id.titlebar_iv_left);
        this.titlebar_tv = (TextView) findViewById(R.id.titlebar_tv);
        this.iv_titlebar_iv_left.setBackgroundResource(R.drawable.btn_back);
        this.iv_titlebar_iv_left.setVisibility(View.VISIBLE);
        this.titlebar_tv.setText("限时优惠");
        ll_vip_hundred = (LinearLayout) findViewById(R.id.ll_vip_hundred);

        lv_letter = (TextView) findViewById(R.id.lv_letter_view);
        auto_ll = (AutoScrollView) findViewById(R.id.auto_ll);

        // The deadline line shows the current time formatted by AppUtils.formatDate, so it reads
        // as the moment the screen is opened.
        Long date = System.currentTimeMillis();
        tv_limit_vip.setText("2.活动截止日期为" + AppUtils.formatDate(date));
    }

    /**
     * 设置 控件 的 点击 监听
     */
    private void setOnClickListener() {
        this.iv_titlebar_iv_left.setOnClickListener(this);
        this.ll_vip_hundred.setOnClickListener(this);
        this.btn_letter_yibai.setOnClickListener(this);
        this.ll_vip_erbai.setOnClickListener(this);
        this.btn_letter_erbai.setOnClickListener(this);
    }



    /**
     * Called from onCreate after the views are set up; a missing intent or missing "type" extra
     * sends no request.
     */
    public void getInitDatas() {
        Intent intent = getIntent();
        if (intent != null) {
            this.type = intent.getStringExtra("type");
        }
        if (type != null) {
            if (type.equals("9")) {
                // Only type "9" sends this empty answer, and it does so in addition to the
                // recharge request below.
                ApiService.answerChatQuestion("", new ResponseCallback<JsonObject>() {
                    @Override
                    protected void onError(VolleyError e) {

                    }

                    @Override
                    protected void onSuccess(JsonObject object) {
                        AppLogger.error("users in letter","on ");
                    }
                });
            }

            // Sent for every non-null type, including "9", passing the incoming type unchanged.
            ApiService.intoRecharge(type, new ResponseCallback<JsonObject>() {
                @Override
                protected void onError(VolleyError e) {

                }

                @Override
                protected void onSuccess(JsonObject object) {
                    AppLogger.debug("充值页面请求", "-------");
                }
            });
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            // The 100-yuan row and its button open the same payment screen with the same extras.
            case R.id.ll_vip_hundred:
                Intent intent = new Intent(LimitActivity.this, BankActivity.class);
                intent.putExtra("money", "100元");
                // The "type" extra sent to BankActivity is a fixed label, not the type this screen
                // received.
                intent.putExtra("type", "写信包月");
                intent.putExtra("title", "写信包月");
                intent.putExtra("body", "写信包月90天");
                startActivity(intent);
                break;
            case R.id.btn_letter_yibai:
                Intent intent2 = new Intent(LimitActivity.this, BankActivity.class);
                intent2.putExtra("money", "100元");
                intent2.putExtra("type", "写信包月");
                intent2.putExtra("title", "写信包月");
                intent2.putExtra("body", "写信包月90天");
                startActivity(intent2);
                break;
            // The 200-yuan row and its button both pass the 360-day plan.
            case R.id.ll_vip_erbai:
                Intent intent3 = new Intent(LimitActivity.this, BankActivity.class);
                intent3.putExtra("money", "200元");
                intent3.putExtra("type", "写信包月");
                intent3.putExtra("title", "写信包月");
                intent3.putExtra("body", "写信包月360天");
                startActivity(intent3);
                break;
            case R.id.btn_letter_erbai:
                Intent intent4 = new Intent(LimitActivity.this, BankActivity.class);
                intent4.putExtra("money", "200元");
                intent4.putExtra("type", "写信包月");
                intent4.putExtra("title", "写信包月");
                intent4.putExtra("body", "写信包月360天");
                startActivity(intent4);
                break;
            // Any other clicked id falls through the switch with no effect.
            case R.id.titlebar_iv_left:
                LimitActivity.this.finish();
                break;
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_limit);
        initView();
        setOnClickListener();
        getDatas();
        getInitDatas();
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Umeng pause and resume calls are paired in the matching lifecycle methods so the
        // analytics session for this screen can be timed.
        MobclickAgent.onPause(this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        MobclickAgent.onResume(this);
    }
}
