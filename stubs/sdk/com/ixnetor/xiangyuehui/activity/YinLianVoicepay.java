// Stands in for the 银联语音支付 (UnionPay voice payment) billing screen, which is not available here: it only
// shows the order BankActivity hands it and never pays; the user stays unpaid.
package com.ixnetor.xiangyuehui.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.ixnetor.tongchengyuai.R;
import com.ixnetor.xiangyuehui.base.BaseActivity;

public class YinLianVoicepay extends BaseActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_plain);
		Intent intent = getIntent();
		((TextView) findViewById(R.id.tv_title)).setText("银联语音支付");
		((TextView) findViewById(R.id.tv_content)).setText("订单号：" + intent.getStringExtra("orderNumber")
				+ "\n用户：" + intent.getStringExtra("userId") + "\n说明：" + intent.getStringExtra("body")
				+ "\n类型：" + intent.getStringExtra("type") + "\n金额：" + intent.getStringExtra("money")
				+ "\n\n银联语音支付暂不可用，本次未支付。");
		findViewById(R.id.tv_back).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
	}
}
