/*
 * Gift warehouse screen: it shows the red-envelope balance from the session's user info in yuan.
 * Its two buttons only show fixed toasts and send no request, and the title-bar back image closes
 * the screen.
 */
package com.ixnetor.xiangyuehui.activity;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.ixnetor.tongchengyuai.R;
import com.ixnetor.xiangyuehui.base.BaseActivity;
import com.ixnetor.xiangyuehui.session.AppSession;

/**
 * 礼物仓库页面
 */
public class GiftActivity extends BaseActivity implements View.OnClickListener {

	private ImageView iv_titlebar_iv_left;
	private TextView titlebar_tv;// 标题
	private TextView tv_money;
	private Button btn_ok;
	private Button btn_duihuan;

	/**
	 * 初始化控件
	 */
	private void initView() {
		this.tv_money = (TextView) findViewById(R.id.tv_money);
		this.btn_duihuan = (Button) findViewById(R.id.btn_duihuan);
		this.btn_ok = (Button) findViewById(R.id.btn_ok);

		this.iv_titlebar_iv_left = (ImageView) findViewById(R.id.titlebar_iv_left);
		this.titlebar_tv = (TextView) findViewById(R.id.titlebar_tv);

		this.iv_titlebar_iv_left.setBackgroundResource(R.drawable.btn_back);
		this.iv_titlebar_iv_left.setVisibility(View.VISIBLE);
		this.titlebar_tv.setText("礼物仓库");
		// The balance text is replaced only when red_envelop is non-empty and not "0", for example
		// "35" becomes "35元"; otherwise the layout's default text stays.
		if(!TextUtils.isEmpty(AppSession.getInstance().getUserInfo().red_envelop)&&!("0").equals(AppSession.getInstance().getUserInfo().red_envelop)){
		    this.tv_money.setText(AppSession.getInstance().getUserInfo().red_envelop+"元");
		}
	}

	/**
	 * 设置按钮的点击事件
	 */
	private void setOnClickListener() {
		this.btn_ok.setOnClickListener(this);
		this.btn_duihuan.setOnClickListener(this);
		this.iv_titlebar_iv_left.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btn_ok:
			// The withdraw button only shows the toast about the 100-yuan threshold; no balance is
			// compared here.
			showToast("亲!您尚未达到提现要求,累计到100元才可以提现哦...");
			break;
		case R.id.btn_duihuan:
			showToast("亲!您还尚未收到任何礼物哦....");
			break;
		case R.id.titlebar_iv_left:
			GiftActivity.this.finish();
			break;
		default:
			break;
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_gift);
		initView();
		setOnClickListener();

	}

}
