/*
 * Menu screen with a back button and three rows, each opening another activity: TeHuiActivity
 * plainly, letterMonthActivity with type "4" and VIPActivity with type "5". onResume and onPause
 * pass the activity to MobclickAgent for usage statistics.
 */
package com.ixnetor.xiangyuehui.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.ixnetor.tongchengyuai.R;
import com.umeng.analytics.MobclickAgent;

/**
 * 类描述: 我的特权 <br>
 */
public class MyPrivilegeActivity extends Activity implements View.OnClickListener {
    /**
     * 返回
     */
    private ImageView iv_titlebar_iv_left;
    /**
     * 标题
     */
    private TextView titlebar_tv;
    /**
     * VIP
     */
    private RelativeLayout bt_tequan_vip;
    /**
     * 谢信礼月
     */
    private RelativeLayout bt_tequan_xiexin;
    /**
     * 特惠活动
     */
    private RelativeLayout bt_tequan_youhui;


    /**
     * Must run after setContentView, since findViewById looks up these views in the layout set
     * there.
     */
    private void initView() {
        // 找控件
        iv_titlebar_iv_left = (ImageView) findViewById(R.id.titlebar_iv_left);
        titlebar_tv = (TextView) findViewById(R.id.titlebar_tv);

        // 返回键
        iv_titlebar_iv_left.setBackgroundResource(R.drawable.btn_back);
        iv_titlebar_iv_left.setVisibility(View.VISIBLE);
        // 标题
        titlebar_tv.setText("我的特权");
        bt_tequan_vip = (RelativeLayout) findViewById(R.id.bt_tequan_vip);// VIP
        bt_tequan_xiexin = (RelativeLayout) findViewById(R.id.bt_tequan_xiexin);// 谢信礼月
        bt_tequan_youhui = (RelativeLayout) findViewById(R.id.bt_tequan_youh);// 特惠活动
    }

    /**
     * Depends on initView having filled these fields; called earlier, they would still be null.
     */
    private void setOnClickListener() {
        iv_titlebar_iv_left.setOnClickListener(this);
        bt_tequan_youhui.setOnClickListener(this);// 特惠活动
        bt_tequan_xiexin.setOnClickListener(this);// 谢信礼月
        bt_tequan_vip.setOnClickListener(this);// VIP
    }

    @Override
    public void onClick(View v) {
        // Stays null for the back button, which only finishes this screen.
        Intent intent= null;
        switch (v.getId()) {
            case R.id.titlebar_iv_left:
                finish();
                break;
            case R.id.bt_tequan_youh:
                intent = new Intent(this, TeHuiActivity.class);
                startActivity(intent);
                break;
            case R.id.bt_tequan_xiexin:
                intent = new Intent(this, letterMonthActivity.class);
                // Each screen is told its context through a string "type" extra, "4" here and "5"
                // for VIP.
                intent.putExtra("type", "4");
                startActivity(intent);
                break;
            case R.id.bt_tequan_vip:
                intent = new Intent(this, VIPActivity.class);
                intent.putExtra("type", "5");
                startActivity(intent);
                break;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_my_privilege);
        // View lookup has to come before listener registration.
        initView();
        setOnClickListener();
    }

    /**
     * 统计数据
     */
    @Override
    protected void onResume() {
        super.onResume();
        // MobclickAgent.onResume here and onPause below are paired, so the statistics cover the
        // time the screen is in the foreground.
        MobclickAgent.onResume(this);
    }

    /**
     * 统计数据
     */
    @Override
    protected void onPause() {
        super.onPause();
        MobclickAgent.onPause(this);
    }
}
