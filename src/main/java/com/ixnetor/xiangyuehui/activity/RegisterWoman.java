/*
 * Hosts a two-step registration flow in one container, starting with RegisterWomanFragmentOne and
 * swapping to RegisterWomanFragmentTwo on the first tap of tv_next. The tag on tv_next holds the
 * step state: it is unset before the swap and "确认" after it, so a second tap opens MainActivity
 * and closes this screen. The back key leaves straight to MainActivity rather than stepping back
 * through the fragments.
 */
package com.ixnetor.xiangyuehui.activity;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.KeyEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.ImageView;
import android.widget.TextView;

import com.ixnetor.tongchengyuai.R;
import com.ixnetor.xiangyuehui.fragment.RegisterWomanFragmentOne;
import com.ixnetor.xiangyuehui.fragment.RegisterWomanFragmentTwo;

public class RegisterWoman extends FragmentActivity implements OnClickListener{
	public TextView tv_next;
	private TextView tv_register_tow,tv_register_one;
	private ImageView iv_register_one,iv_register_tow;
	
	 private void initView() {
		tv_register_one = (TextView) findViewById(R.id.tv_register_one);
		tv_register_tow = (TextView) findViewById(R.id.tv_register_tow);
		iv_register_one = (ImageView) findViewById(R.id.iv_first);
		iv_register_tow = (ImageView) findViewById(R.id.iv_second);
		tv_next = (TextView) findViewById(R.id.tv_next);
		tv_next.setOnClickListener(this);
		// INVISIBLE keeps its space in the layout, and no code in this class sets it visible
		// again.
		tv_next.setVisibility(View.INVISIBLE);
		
		FragmentManager fm = getSupportFragmentManager();
		FragmentTransaction transaction = fm.beginTransaction();
		transaction.replace(R.id.fl_register_woman, new RegisterWomanFragmentOne());
		// Each replace is pushed onto the back stack, but onKeyDown consumes the back key, so the
		// back key never pops these entries.
		transaction.addToBackStack(null);
		transaction.commit();
	}

	@Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
       
        // Only the first event of a held key acts; returning true for every key code consumes all
        // keys, so the default back handling is skipped.
        if (keyCode == KeyEvent.KEYCODE_BACK && event.getRepeatCount() == 0) {
			startActivity(new Intent(RegisterWoman.this, MainActivity.class));
			finish();
        }
        return true;
    }

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_registerwoman);
		initView();
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.tv_next:
			// The tag starts unset, so the first tap takes the else branch, because equals on a
			// null tag is simply false.
			if("确认".equals(v.getTag())){
				startActivity(new Intent(RegisterWoman.this,MainActivity.class));
				finish();
			}else{
				// The step indicators swap: step two's label turns white and takes register_one,
				// while step one's label turns black and takes register_tow.
				tv_next.setText("完成");
				tv_register_tow.setTextColor(Color.WHITE);
				tv_register_one.setTextColor(Color.BLACK);
				iv_register_tow.setImageResource(R.drawable.register_one);
				iv_register_one.setImageResource(R.drawable.register_tow);
				FragmentManager fm = getSupportFragmentManager();
				FragmentTransaction transaction = fm.beginTransaction();
				transaction.replace(R.id.fl_register_woman, new RegisterWomanFragmentTwo());
				transaction.addToBackStack(null);
				transaction.commit();
				// The tag is set last, so the next tap finishes the flow instead of replacing the
				// fragment again.
				v.setTag("确认");
			}
			break;
		default:
			break;
		}
	}
}
