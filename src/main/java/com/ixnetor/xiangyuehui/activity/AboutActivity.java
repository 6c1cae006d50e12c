/*
 * Shows the About screen: a title bar with a back button and a version line. onCreate sets the
 * layout, then finds the views and fills in the version text, and only then attaches the click
 * listener. Any click on the back button closes the screen.
 */
package com.ixnetor.xiangyuehui.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.ixnetor.tongchengyuai.R;
import com.ixnetor.xiangyuehui.base.BaseActivity;
import com.ixnetor.xiangyuehui.config.AppConfig;
import com.ixnetor.xiangyuehui.utils.AppUtils;

public class AboutActivity extends BaseActivity implements View.OnClickListener {
	protected TextView about_version;

	private ImageView iv_titlebar_iv_left;
	private TextView titlebar_tv;

	private void initData() {
		if ("http://203.0.113.1:9001".equals("http://203.0.113.1:9001")) {
			// The version text is the version name, then the channel code from its fifth character
			// on, then a letter and the platform id; for example, channel code "abcd12" gives
			// "12". The code must be at least four characters long, or substring throws.
			about_version.setText("当前版本：" + AppUtils.getAppVersionName(this) + "_"
					+ AppConfig.channelCode.substring(4) + "_Z" + AppConfig.platformId);
		} else {
			about_version.setText("当前版本：" + AppUtils.getAppVersionName(this) + "_"
					+ AppConfig.channelCode.substring(4) + "_C"  + AppConfig.platformId);
		}

	}

	private void setOnClickListener() {
		iv_titlebar_iv_left.setOnClickListener(this);
	}
	public void initView(){

		// 左上角
		iv_titlebar_iv_left = (ImageView) this.findViewById(R.id.titlebar_iv_left);
		titlebar_tv = (TextView) this.findViewById(R.id.titlebar_tv);

		iv_titlebar_iv_left.setBackgroundResource(R.drawable.btn_back);
		iv_titlebar_iv_left.setVisibility(View.VISIBLE);
		titlebar_tv.setText("关于懒人约会");
		
		
		about_version = (TextView) this.findViewById(R.id.about_version);
		// initData writes into about_version, so it must run after the view is looked up above.
		initData();
		
	}
	@Override
	public void onClick(View v) {
		// The back button is the only view with this listener, so every click closes the screen.
		finish();
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_about);
		initView();
		// This must come after initView, since the button field is null until initView assigns it.
		setOnClickListener(); 
	}

}
