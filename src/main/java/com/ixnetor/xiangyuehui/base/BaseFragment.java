/*
 * Support-library Fragment base that gives fragments the same helpers as BaseActivity plus a
 * loading dialog. onAttach keeps the host when it is a MainActivity. onCreate caches the activity,
 * mContext, the child FragmentManager and an open transaction, and onActivityCreated then calls
 * the initData hook. Navigation, dialogs and toasts use those cached values, so they depend on
 * onCreate having set them. Each showProgressDialog call also pushes the current unread-letter
 * total to MainActivity when that is the host.
 */
package com.ixnetor.xiangyuehui.base;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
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
import com.ixnetor.xiangyuehui.activity.MainActivity;
import com.ixnetor.xiangyuehui.callback.PrivateLetterListener;
import com.ixnetor.xiangyuehui.db.ChatDbManager;
import com.ixnetor.xiangyuehui.doMain.ResultInfo;
import com.ixnetor.xiangyuehui.net.ApiService;
import com.ixnetor.xiangyuehui.utils.AppUtils;
import com.ixnetor.xiangyuehui.utils.ToastUtils;

public class BaseFragment extends Fragment {
	private Dialog dialog;
	/**
	 * Set in onCreate from getActivity; navigation uses it as the intent context and finishes it
	 * when asked.
	 */
	public Activity activity;
	/**
	 * Loading dialog; showProgressDialog replaces it on every call and dismissProgressDialog
	 * closes it.
	 */
	private AlertDialog customDialog;
	/**
	 * Set only when the host is a MainActivity; otherwise null, and showProgressDialog skips the
	 * unread-count update.
	 */
	private MainActivity mainActivity;

	public Context mContext;
	public FragmentManager fm;
	/**
	 * Opened on the child manager in onCreate. A FragmentTransaction can be committed only once,
	 * so a subclass needs a new transaction after committing this one.
	 */
	public FragmentTransaction ft;
	/**
	 * Static and package-private, so one listener is shared by all fragments in this package and
	 * each set call replaces it.
	 */
	static PrivateLetterListener privateLetterListener;

	public static void setPrivateLetterListener(PrivateLetterListener listener) {
		BaseFragment.privateLetterListener = listener;
	}

	/**
	 * Hook for subclasses, run from onActivityCreated once the host activity has finished its own
	 * onCreate.
	 */
	public void initData() {
	};

	/** 显示吐司 */
	public void showToast(String txt) {
		ToastUtils.showToast(mContext, txt, Toast.LENGTH_SHORT);
	}

	/**
	 * An empty string leaves the loading layout's own default text in place.
	 */
	protected void showLoadingProgressDialog() {
		showProgressDialog("");
	}

	/** 显示方法 */
	protected void showProgressDialog(String text) {
		if (mainActivity != null) {
			// Sums the unread private-letter count and the unread last-contact count before
			// narrowing to int; 3 plus 2 sends 5 to showNewLetter along with 0 and an empty
			// string.
			int allUread = (int) (ChatDbManager.getInstance().getUnreadPrivateLetterCount()
					+ ChatDbManager.getInstance().getUnreadLastContactCount());
			mainActivity.showNewLetter(allUread, 0, "");
		}
		AlertDialog.Builder bilder = new AlertDialog.Builder(mContext);
		View view = View.inflate(mContext, R.layout.dialog_loading, null);
		TextView tv = (TextView) view.findViewById(R.id.mtv_load);
		if (!TextUtils.isEmpty(text)) {
			tv.setText(text);
		}
		// A new dialog is created on every call and overwrites customDialog. An earlier dialog
		// that is still showing is closed first, so none is left on screen unreferenced.
		dismissProgressDialog();
		customDialog = bilder.create();// 获取dialog
		// Cancelable, so Back or an outside touch can close the loading dialog.
		customDialog.setCancelable(true);
		// The window exists only once the dialog is shown, so attributes and the custom content
		// view are set after show. setContentView on the window replaces the AlertDialog's default
		// content.
		customDialog.show();
		WindowManager.LayoutParams m = customDialog.getWindow().getAttributes();
		m.gravity = Gravity.CENTER;
		m.height = LinearLayout.LayoutParams.WRAP_CONTENT;
		// Width is 45 percent of the screen width; a 1080-pixel-wide screen gives 486.
		m.width = (int) (AppUtils.getScreenWidth(mContext) * 0.45);
		customDialog.getWindow().setAttributes(m);
		customDialog.getWindow().setContentView(view);
	}

	/**
	 * 关闭对话框
	 */
	public void dismissProgressDialog() {
		// Only acts once a dialog has been created; the field is kept, and dismissing an already
		// dismissed dialog does nothing.
		if (customDialog != null) {

			customDialog.dismiss();
		}
	}

	/**
	 * 注册Activity返回点击事件
	 */
	public void back() {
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
		// Uses the activity cached in onCreate as the intent context, while startActivity goes
		// through the fragment's host.
		Intent i = new Intent(activity, c);
		i.putExtras(bundle);
		startActivity(i);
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
	protected void intent2Activity(Class<? extends Activity> c,
			Bundle bundle, boolean isFinish) {
		Intent i = new Intent(activity, c);
		i.putExtras(bundle);
		startActivity(i);
		if (isFinish) {
			// Finishes the host activity, not just this fragment.
			activity.finish();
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
		Intent i = new Intent(activity, c);
		startActivity(i);
		if (isFinish) {
			activity.finish();
		}
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		activity = getActivity();
		mContext = getActivity();
		fm = getChildFragmentManager();
		// The transaction is opened here but not committed in this class.
		ft = fm.beginTransaction();
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);

		// Runs after the host's onCreate, so initData can rely on the host's views and state.
		initData();
	}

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
		// The close listener gets this fragment and the album listener gets it too, so each can
		// act on the fragment when clicked.
		btn_cancel.setOnClickListener(new FragmentCloseClickListener(this));
		btn_ok.setOnClickListener(new FragmentAlbumClickListener(BaseFragment.this));
		dialog = new Dialog(mContext, R.style.alert_dialog);
		dialog.setContentView(view);
		dialog.getWindow().setLayout(LayoutParams.WRAP_CONTENT,
				LayoutParams.WRAP_CONTENT);
		dialog.show();
	}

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
		// Local dialog that shadows the field; closeDialog does not dismiss it, so callers keep
		// the returned Dialog.
		Dialog dialog = new Dialog(mContext, R.style.alert_dialog);
		dialog.setContentView(view);
		dialog.getWindow().setLayout(LayoutParams.WRAP_CONTENT,
				LayoutParams.WRAP_CONTENT);
		dialog.show();
		return dialog;
	}

	/**
	 * 隐藏软键盘
	 * 
	 * @param context
	 * @param v
	 */
	public static void hideSoftInput(Context context, View v) {
		((InputMethodManager) context
				.getSystemService(Context.INPUT_METHOD_SERVICE))
				.hideSoftInputFromWindow(v.getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
	}

	/**
	 * Public here, so other classes can close the dialog from showYuYinDialog.
	 */
	public void closeDialog() {
		if (dialog != null) {
			if (dialog.isShowing())
				dialog.dismiss();
		}
	}

	@Override
	public void onPause() {
		super.onPause();

	}

	@Override
	public void onResume() {
		super.onResume();
	}

	public void sayHelloToSomeOne(long consulterid, String text,
			String phone, int source, ImageView view, int usebirth, String where) {
		// Unlike the activity versions, this takes where and passes it to FragmentHelloCallback
		// together with the view and source.
		ApiService.sendHelloMessage(consulterid, text, phone, source, "",
				usebirth, new FragmentHelloCallback(this, view, where, source));
	}

	protected <T> ResultInfo<T> jsonObjectToBean(JsonObject jsonObject,
			Class<T> c) {
		Gson gson = new Gson();
		// FragmentTypeToken supplies ResultInfo as the raw type and c fills its type argument, as
		// in BaseActivity.
		ResultInfo<T> retObj = gson.fromJson(jsonObject, TypeToken.getParameterized(
				new FragmentTypeToken(this).getRawType(), c).getType());
		return retObj;
	}

	public void netError(VolleyError error) {
		// The loading dialog is closed first, so a failed request does not leave the spinner on
		// screen even when no toast follows.
		dismissProgressDialog();
		if (error instanceof NetworkError || error instanceof TimeoutError) {
			showToast("网络不佳或超时!请重试");
		} else if (error instanceof ServerError) {
			showToast("网络不佳或超时!");

		}
	}

	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
		// Keeps the host only when it is a MainActivity; any other host leaves mainActivity null.
		if (activity instanceof MainActivity) {
			mainActivity = (MainActivity) activity;
		}
	}

}
