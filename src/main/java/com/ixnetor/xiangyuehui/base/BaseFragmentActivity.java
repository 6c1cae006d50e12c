/*
 * FragmentActivity base with the same setup and helpers as BaseActivity, plus a loading dialog and
 * delivery of activity results to the fragment that asked for them. startActivityFromFragment
 * records the requesting fragment. onActivityResult then checks the upper 16 bits of the request
 * code and hands the result to that fragment and, recursively, to every nested child fragment.
 * Only one requester is remembered at a time.
 */
package com.ixnetor.xiangyuehui.base;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.view.Window;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.NetworkError;
import com.android.volley.ServerError;
import com.android.volley.TimeoutError;
import com.android.volley.VolleyError;
import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.google.gson.reflect.TypeToken;
import com.ixnetor.tongchengyuai.R;
import com.ixnetor.xiangyuehui.doMain.ResultInfo;
import com.ixnetor.xiangyuehui.utils.AppUtils;
import com.ixnetor.xiangyuehui.utils.ToastUtils;
import com.umeng.analytics.MobclickAgent;

import java.util.List;

public class BaseFragmentActivity extends FragmentActivity {

	private Dialog dialog;
	protected String TAG;
	public Context mContext;

	public static void hideSoftInput(Context context, View v) {
		((InputMethodManager) context
				.getSystemService(Context.INPUT_METHOD_SERVICE))
				.hideSoftInputFromWindow(v.getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
	}

	/**
	 * 页面跳转可带传参
	 * 
	 * @param c
	 *            要跳转的activity的Class
	 * @param bundle
	 *            传递的参数
	 */
	protected void intent2Activity(Class<? extends Activity> c, Bundle bundle) {
		Intent i = new Intent(BaseFragmentActivity.this, c);
		i.putExtras(bundle);
		BaseFragmentActivity.this.startActivity(i);
	}

	/**
	 * 页面跳转可带传参
	 * 
	 * @param c
	 *            要跳转的activity的Class
	 * @param bundle
	 *            传递的参数
	 * @param isFinish
	 *            是否结束当前的页面
	 */
	protected void intent2Activity(Class<? extends Activity> c, Bundle bundle,
			boolean isFinish) {
		Intent i = new Intent(BaseFragmentActivity.this, c);
		i.putExtras(bundle);
		BaseFragmentActivity.this.startActivity(i);
		if (isFinish) {
			finish();
		}
	}

	/**
	 * 页面跳转
	 * 
	 * @param c
	 *            要跳转的activity的Class
	 * @param isFinish
	 *            是否结束当前的页面
	 */
	protected void intent2Activity(Class<? extends Activity> c, boolean isFinish) {
		Intent i = new Intent(BaseFragmentActivity.this, c);
		BaseFragmentActivity.this.startActivity(i);
		if (isFinish) {
			finish();
		}
	}

	/**
	 * Same as the two-argument form but adds the boolean extra "is" to the intent.
	 */
	protected void intent2Activity(Class<? extends Activity> c, boolean isFinish,
			boolean is) {
		Intent i = new Intent(BaseFragmentActivity.this, c);
		i.putExtra("is", is);
		startActivity(i);
		if (isFinish) {
			finish();
		}
	}

	/**
	 * Same setup as BaseActivity.onCreate; subclasses must call it before setContentView for the
	 * no-title request to take effect.
	 */
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		TAG = this.getClass().getSimpleName();
		// 设置为竖屏
		setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
		// 去掉标题栏
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		mContext = BaseFragmentActivity.this;

	}

	@Override
	protected void onResume() {
		super.onResume();
		MobclickAgent.onResume(this);
	}

	@Override
	protected void onPause() {
		super.onPause();
		MobclickAgent.onPause(this);
	}

	/**
	 * Loading dialog, reused by showProgressDialog while it is still showing.
	 */
	private AlertDialog customDialog;

	/** 显示吐司 */
	public void showToast(String txt) {
		ToastUtils.showToast(this, txt, Toast.LENGTH_SHORT);
	}

	protected void showLoadingProgressDialog() {
		showProgressDialog("");
	}

	/** 显示方法 */
	protected void showProgressDialog(String text) {
		// If a dialog is already showing, nothing changes and the newly inflated view and text are
		// discarded; calling with "A" and then "B" while the first is up keeps "A".
		AlertDialog.Builder bilder = new AlertDialog.Builder(mContext);
		View view = View.inflate(mContext, R.layout.dialog_loading, null);
		TextView tv = (TextView) view.findViewById(R.id.mtv_load);
		if (!TextUtils.isEmpty(text)) {
			tv.setText(text);
		}
		// 已关闭的对话框不再复用,重新创建
		if (customDialog == null || !customDialog.isShowing()) {
			customDialog = bilder.create();// 获取dialog
			customDialog.setCancelable(true);
			customDialog.show();
			WindowManager.LayoutParams m = customDialog.getWindow()
					.getAttributes();
			m.gravity = Gravity.CENTER;
			m.height = LinearLayout.LayoutParams.WRAP_CONTENT;
			// Width is 45 percent of the screen width, so 1080 pixels gives 486.
			m.width = (int) (AppUtils.getScreenWidth(mContext) * 0.45);
			customDialog.getWindow().setAttributes(m);
			customDialog.getWindow().setContentView(view);
		}
	}

	/**
	 * 关闭对话框
	 */
	public void dismissProgressDialog() {
		if (customDialog != null) {

			// Closes the loading dialog; the field is kept, so a later showProgressDialog sees it
			// is not showing and creates a new one.
			customDialog.dismiss();
		}
	}

	/**
	 * pos is forwarded to FragmentActivityMediaClickListener for the ok button; cancel gets
	 * FragmentActivityCloseClickListener.
	 */
	public void showYuYinDialog(String txt, String message, int pos) {
		View view = LayoutInflater.from(mContext).inflate(
				R.layout.dialog_item_changeaccount, null);
		TextView tv_dialog_title = (TextView) view
				.findViewById(R.id.age_dialog_title);
		TextView dialog_body_up = (TextView) view
				.findViewById(R.id.dialog_body_up);
		TextView dialog_body_bottom = (TextView) view
				.findViewById(R.id.dialog_body_bottom);
		Button btn_cancel = (Button) view.findViewById(R.id.btn_cancel);
		Button btn_ok = (Button) view.findViewById(R.id.btn_ok);
		tv_dialog_title.setText(txt);
		dialog_body_up.setText(message);
		dialog_body_bottom.setText("");
		btn_cancel.setOnClickListener(new FragmentActivityCloseClickListener(this));
		btn_ok.setOnClickListener(new FragmentActivityMediaClickListener(this, pos));
		dialog = new Dialog(mContext, R.style.alert_dialog);
		dialog.setContentView(view);
		dialog.getWindow().setLayout(LayoutParams.WRAP_CONTENT,
				LayoutParams.WRAP_CONTENT);
		dialog.show();
	}

	void closeDialog() {
		// No-op when showYuYinDialog has not run or its dialog is already closed.
		if (dialog != null && dialog.isShowing()) {
			dialog.dismiss();
		}
	}

	protected <T> ResultInfo<T> jsonObjectToBean(JsonObject jsonObject,
			Class<T> c) {
		Gson gson = new Gson();
		ResultInfo<T> retObj = gson.fromJson(jsonObject, TypeToken.getParameterized(
				new FragmentActivityTypeToken(this).getRawType(), c).getType());
		return retObj;
	}

	public void netError(VolleyError error) {
		// Closes the loading dialog before any toast. Unlike BaseActivity, ServerError gets its
		// own message here.
		dismissProgressDialog();
		if (error instanceof NetworkError || error instanceof TimeoutError) {
			showToast("登陆失败，网络不佳或超时!请重试");
		} else if (error instanceof ServerError) {
			showToast("服务器错误");
		}
	}

	/**
	 * Depth-first: the fragment gets the result first and then each of its children does, each
	 * time from the same original requestCode.
	 */
	private void handleResult(Fragment frag, int requestCode, int resultCode,
			Intent data) {
		// Only the low 16 bits are the fragment's own request code. For example, code 5 from the
		// first pending request arrives as 0x10005, which masks to 5.
		frag.onActivityResult(requestCode & 0xffff, resultCode, data);
		// The child list may be null or hold null slots, and both cases are skipped.
		List<Fragment> frags = frag.getChildFragmentManager().getFragments();
		if (frags != null) {
			for (Fragment f : frags) {
				if (f != null)
					handleResult(f, requestCode, resultCode, data);
			}
		}
	}

	/** 发起请求的Fragment: support库28把请求码高16位编成库内请求表的序号, 而不是getFragments()的下标 */
	private Fragment resultFragment;

	@Override
	public void startActivityFromFragment(Fragment fragment, Intent intent, int requestCode, Bundle options) {
		// Recorded before super so it is in place when the result arrives. A second fragment
		// starting a request before the first result comes back replaces it, and that first result
		// then goes to the second fragment.
		resultFragment = fragment;
		super.startActivityFromFragment(fragment, intent, requestCode, options);
	}

	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// The upper 16 bits are non-zero when a fragment made the request; the result goes to that
		// fragment and its nested fragments. A value of 0 means the request was not tagged by a
		// fragment, and it is not dispatched here.
		int index = requestCode >> 16;
		if (index != 0) {
			Fragment frag = resultFragment;
			if (frag == null) {
				Log.w(TAG, "Activity result no fragment exists for index: 0x"
						+ Integer.toHexString(requestCode));
			} else {
				// resultFragment is not cleared afterwards, so a later fragment-tagged result with
				// no new request goes to the same fragment again.
				handleResult(frag, requestCode, resultCode, data);
			}
			return;
		}
	}

	private PopupWindow letter_ppw;

}
