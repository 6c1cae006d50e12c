/*
 * Shows a static safety-guide page. initView fills the shared title bar with a back icon and the
 * title, and the back icon is then the only registered click source. Closing the activity is its
 * one action.
 */
package com.ixnetor.xiangyuehui.activity;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.ImageView;
import android.widget.TextView;

import com.ixnetor.tongchengyuai.R;

/**
 * 安全手册页面
 */
public class SecurityActivity extends Activity implements OnClickListener{
	
	private ImageView iv_titlebar_iv_left;
	private TextView titlebar_tv;

	private void initView() {
		iv_titlebar_iv_left = (ImageView) findViewById(R.id.titlebar_iv_left);
		titlebar_tv = (TextView) findViewById(R.id.titlebar_tv);
		iv_titlebar_iv_left.setBackgroundResource(R.drawable.btn_back);
		iv_titlebar_iv_left.setVisibility(View.VISIBLE);
		titlebar_tv.setText("安全手册");
	}
	
	private void setOnClickListener() {
		// onClick ignores which view fired, so any view registered here would also close the page.
		iv_titlebar_iv_left.setOnClickListener(this);
	}
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_security);
		initView();
		setOnClickListener();
	}

	@Override
	public void onClick(View v) {
		finish();
	}
}
