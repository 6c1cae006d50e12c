/*
 * Confirmation screen where the single button and the back key both just close the activity,
 * returning to the one beneath it.
 */
package com.ixnetor.xiangyuehui.activity;

import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.Button;

import com.ixnetor.tongchengyuai.R;
import com.ixnetor.xiangyuehui.base.BaseActivity;

public class Registered_true extends BaseActivity implements OnClickListener {
	
	private Button btn_true;

	private void initView() {
		btn_true = (Button) findViewById(R.id.btn_true);
		btn_true.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		finish();
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_true);
		initView();
	}
	
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Returning true for any key consumes it, so only the first back event closes the screen
		// and every other key does nothing.
		if (keyCode == KeyEvent.KEYCODE_BACK && event.getRepeatCount() == 0) {
			finish();
		}
		return true;
	}
}
