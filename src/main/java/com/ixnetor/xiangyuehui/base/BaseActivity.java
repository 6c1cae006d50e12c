/*
 * Base activity that screens extend for shared setup and helpers. onCreate locks portrait, removes
 * the title bar and sets TAG and mContext, and onResume and onPause report to the MobclickAgent
 * analytics session. The helpers cover explicit-intent navigation, two dialogs built from the same
 * layout, short toasts, Gson parsing of ResultInfo responses, sending a hello message through
 * ApiService, and turning Volley errors into toasts. The dialog helpers inflate with mContext, so
 * they need onCreate to have run first. Only the dialog from showYuYinDialog is kept in a field,
 * and that is the one closeDialog dismisses.
 */
package com.ixnetor.xiangyuehui.base;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.os.PersistableBundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.view.Window;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.ImageView;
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
import com.ixnetor.xiangyuehui.callback.PrivateLetterListener;
import com.ixnetor.xiangyuehui.doMain.ResultInfo;
import com.ixnetor.xiangyuehui.net.ApiService;
import com.ixnetor.xiangyuehui.utils.ToastUtils;
import com.umeng.analytics.MobclickAgent;

public class BaseActivity extends Activity {
	/**
	 * Holds the dialog from the latest showYuYinDialog call; showMyDialog never writes here, so
	 * closeDialog cannot reach the dialogs it returns.
	 */
	private Dialog dialog;
	protected String TAG;
	public Context mContext;
	/**
	 * Static, so one listener is shared by every BaseActivity subclass instance; each
	 * setPrivateLetterListener call replaces it for all of them.
	 */
	public static PrivateLetterListener privateLetterListener;

	public static void setPrivateLetterListener(PrivateLetterListener listener) {
		BaseActivity.privateLetterListener = listener;
	}

	// 隐藏软键盘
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
	public void intent2Activity(Class<? extends Activity> c, Bundle bundle) {
		// Explicit intent to class c, started from this activity; the bundle's entries become the
		// new activity's extras.
		Intent i = new Intent(BaseActivity.this, c);
		i.putExtras(bundle);
		BaseActivity.this.startActivity(i);
	}

	/**
	 * 页面跳转可带传参
	 * 
	 * @param c
	 *            要跳转的activity的Class
	 * @param bundle
	 *            传递的参数
	 * @param isFinish
	 *            是否结束当前页面
	 */
	public void intent2Activity(Class<? extends Activity> c, Bundle bundle,
			boolean isFinish) {
		Intent i = new Intent(BaseActivity.this, c);
		i.putExtras(bundle);
		BaseActivity.this.startActivity(i);
		// finish runs after startActivity, so the new screen is already launched when this one is
		// removed from the back stack; Back then skips this screen.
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
	 *            是否结束当前页面
	 */
	public void intent2Activity(Class<? extends Activity> c, boolean isFinish) {
		Intent i = new Intent(BaseActivity.this, c);
		BaseActivity.this.startActivity(i);
		if (isFinish) {
			finish();
		}
	}

	/**
	 * Delegates to the platform, whose implementation calls the single-bundle onCreate below, so
	 * the portrait and no-title setup also runs on this path.
	 */
	@Override
	public void onCreate(Bundle savedInstanceState, PersistableBundle persistentState) {
		super.onCreate(savedInstanceState, persistentState);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// TAG is the runtime subclass's simple name; a subclass named LoginActivity gets
		// "LoginActivity".
		TAG = this.getClass().getSimpleName();

		// 设置为竖屏
		setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
		// 去掉标题栏
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		// requestWindowFeature above only takes effect before content is added, so subclasses must
		// call super.onCreate before setContentView. mContext is this activity and is the context
		// the dialog helpers inflate with.
		mContext = BaseActivity.this;
	}

	/**
	 * Fills the title and upper body, clears the lower body, and wires cancel and ok to
	 * ActivityCloseClickListener and ActivityAlbumClickListener, both given this activity. The new
	 * dialog replaces the field without dismissing an earlier one, so an older dialog still
	 * showing can no longer be closed by closeDialog.
	 */
	public void showYuYinDialog(String txt, String message) {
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
		btn_cancel.setOnClickListener(new ActivityCloseClickListener(
				BaseActivity.this));
		btn_ok.setOnClickListener(new ActivityAlbumClickListener(
				BaseActivity.this));
		dialog = new Dialog(mContext, R.style.alert_dialog);
		dialog.setContentView(view);
		// Applied after setContentView so the window wraps the inflated layout rather than keeping
		// the style's default size.
		dialog.getWindow().setLayout(LayoutParams.WRAP_CONTENT,
				LayoutParams.WRAP_CONTENT);
		dialog.show();
	}

	/**
	 * Same layout as showYuYinDialog, but the listeners come from the caller. A Button in a custom
	 * view does not dismiss the dialog by itself, so the listeners must dismiss the returned
	 * Dialog.
	 */
	public Dialog showMyDialog(String txt, String message,
			View.OnClickListener okListener, View.OnClickListener cancelListener) {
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
		btn_cancel.setOnClickListener(cancelListener);
		btn_ok.setOnClickListener(okListener);
		// Local variable that shadows the field, which is why closeDialog leaves this dialog
		// alone.
		Dialog dialog = new Dialog(mContext, R.style.alert_dialog);
		dialog.setContentView(view);
		dialog.getWindow().setLayout(LayoutParams.WRAP_CONTENT,
				LayoutParams.WRAP_CONTENT);
		dialog.show();
		return dialog;
	}

	/**
	 * No-op when showYuYinDialog has never run or its dialog is already dismissed.
	 */
	void closeDialog() {
		if (dialog != null) {
			if (dialog.isShowing())
				dialog.dismiss();
		}
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Paired with MobclickAgent.onPause in onPause so the analytics agent can track how long
		// each screen is visible.
		MobclickAgent.onResume(this);
	}

	@Override
	protected void onPause() {
		super.onPause();
		MobclickAgent.onPause(this);
	}

	public void showToast(String txt) {
		ToastUtils.showToast(this, txt, Toast.LENGTH_SHORT);
	}

	/**
	 * A new Gson instance is made on each call. ResultTypeToken's raw type is ResultInfo, so for c
	 * = User.class Gson builds ResultInfo<User>, and members typed by ResultInfo's type parameter
	 * are read as User rather than as Gson's default maps.
	 */
	protected <T> ResultInfo<T> jsonObjectToBean(JsonObject jsonObject,
			Class<T> c) {
		Gson gson = new Gson();
		// The target type is ResultTypeToken's ResultInfo with c as its type argument.
		ResultInfo<T> retObj = gson.fromJson(jsonObject, TypeToken.getParameterized(
				new ResultTypeToken(this).getRawType(), c).getType());
		return retObj;
	}

	/**
	 * Overload resolution follows the argument's static type. An ImageView argument picks the next
	 * overload and ImageHelloCallback; any other View comes here and uses ActivityHelloCallback.
	 * source goes to both the request and the callback.
	 */
	public void sayHelloToSomeOne(long consulterid, String text,
			String phone, int source, View view, int usebirth) {
		ApiService.sendHelloMessage(consulterid, text, phone, source, "",
				usebirth, new ActivityHelloCallback(this, view, source));
	}

	public void sayHelloToSomeOne(long consulterid, String text,
			String phone, int source, ImageView view, int usebirth) {
		ApiService.sendHelloMessage(consulterid, text, phone, source, "",
				usebirth, new ImageHelloCallback(this, view, source));
	}

	/**
	 * NetworkError (which in Volley includes NoConnectionError) and TimeoutError share one
	 * message, and ServerError has its own. Any other VolleyError, such as ParseError or
	 * AuthFailureError, shows nothing.
	 */
	public void netError(VolleyError error) {
		if (error instanceof NetworkError || error instanceof TimeoutError) {
			showToast("登陆失败，网络不佳或超时!请重试");
		} else if (error instanceof ServerError) {
			showToast("网络不佳或超时!");
		}
	}
}
