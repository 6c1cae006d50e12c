/*
 * Shows a fixed page of three full-width images under a title bar whose back icon closes the
 * activity. onCreate sets the layout, then initView binds the views and the title, then setData
 * resizes the images.
 */
package com.ixnetor.xiangyuehui.activity;

import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.ixnetor.tongchengyuai.R;
import com.ixnetor.xiangyuehui.base.BaseActivity;
import com.ixnetor.xiangyuehui.utils.AppUtils;

public class LoveActivity extends BaseActivity implements View.OnClickListener{


    private ImageView iv_one;
    private ImageView iv_tow;
    private ImageView iv_three;
    private ImageView iv_titlebar_iv_left;
    private TextView titlebar_tv;

    private void initView() {
        iv_one = (ImageView) findViewById(R.id.iv_one);
        iv_tow = (ImageView) findViewById(R.id.iv_tow);
        iv_titlebar_iv_left = (ImageView) findViewById(R.id.titlebar_iv_left);
        titlebar_tv = (TextView) findViewById(R.id.titlebar_tv);
        iv_titlebar_iv_left.setBackgroundResource(R.drawable.btn_back);
        iv_titlebar_iv_left.setVisibility(View.VISIBLE);
        titlebar_tv.setText("恋爱祝福");
        iv_titlebar_iv_left.setOnClickListener(this);
        // iv_three must be bound before setData runs, because setData resizes it along with the
        // other two images.
        iv_three = (ImageView) findViewById(R.id.iv_three);
    }

    private void setData() {
        // Each image is as wide as the screen with a 9:16 portrait height, using integer math. For
        // example, a width of 1080 gives 1080*16/9 = 1920, and 1000 gives 16000/9 = 1777 after
        // truncation.
        int width = AppUtils.getScreenWidth(mContext);
        ViewGroup.LayoutParams params1 = iv_one.getLayoutParams();
        params1.width = width;
        params1.height = width*16/9;
        iv_one.setLayoutParams(params1);

        ViewGroup.LayoutParams params = iv_tow.getLayoutParams();
        params.width = width;
        params.height = width*16/9;
        iv_tow.setLayoutParams(params);

        ViewGroup.LayoutParams params2 = iv_three.getLayoutParams();
        params2.width = width;
        params2.height = width*16/9;
        iv_three.setLayoutParams(params2);

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_love_miji);

        initView();
        setData();
    }

    @Override
    public void onClick(View v) {
        // Only the title bar's back icon registers this listener, so every click it receives
        // finishes the activity.
        finish();
    }
}
