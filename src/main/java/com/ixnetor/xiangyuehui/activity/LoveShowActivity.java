/*
 * Fills the shared plain layout with a fixed title and a placeholder text, and its back view
 * finishes the activity.
 */
package com.ixnetor.xiangyuehui.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.ixnetor.tongchengyuai.R;
import com.ixnetor.xiangyuehui.base.BaseActivity;

/**
 * 恋爱秀, opened from the 发现 tab with no extras: a title bar with back and an empty page.
 */
public class LoveShowActivity extends BaseActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// activity_plain must contain tv_title, tv_content and tv_back, since they are looked up
		// without null checks.
		setContentView(R.layout.activity_plain);
		((TextView) findViewById(R.id.tv_title)).setText("恋爱秀");
		((TextView) findViewById(R.id.tv_content)).setText("暂无内容");
		findViewById(R.id.tv_back).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
	}
}
