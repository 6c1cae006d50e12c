// Stands in for the 欧飞卡 (prepaid card) billing screen, which is not available here: it only shows the order
// BankActivity hands it and never pays; the user stays unpaid.
package com.ixnetor.xiangyuehui.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.ixnetor.tongchengyuai.R;
import com.ixnetor.xiangyuehui.base.BaseActivity;

public class OuFei_carActivity extends BaseActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_plain);
		Intent intent = getIntent();
		((TextView) findViewById(R.id.tv_title)).setText("欧飞卡支付");
		((TextView) findViewById(R.id.tv_content)).setText("商品：" + intent.getStringExtra("title")
				+ "\n说明：" + intent.getStringExtra("body") + "\n类型：" + intent.getStringExtra("type")
				+ "\n金额：" + intent.getStringExtra("money") + "\n\n欧飞卡支付暂不可用，本次未支付。");
		findViewById(R.id.tv_back).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
	}
}
