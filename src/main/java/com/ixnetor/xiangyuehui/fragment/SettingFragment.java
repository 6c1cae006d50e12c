/*
 * Shows the personal-center settings screen: a fixed list of six rows and a switch-account button.
 * onCreateView inflates the layout, then initView wires the listeners, posts an EventBus event
 * tagged mine.tag.fragment.inithead, fills settingInfos and attaches MyAdapter, which draws one
 * row per Info. onItemClick dispatches row taps by position, so the order in which initView adds
 * rows must match its switch cases. The button opens a confirmation dialog kept in the dialog
 * field. Confirming it logs out on the server, clears local login state and opens the login
 * screen.
 */
package com.ixnetor.xiangyuehui.fragment;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.android.volley.VolleyError;
import com.google.gson.JsonObject;
import com.ixnetor.tongchengyuai.R;
import com.ixnetor.xiangyuehui.Manager.NetDataAlarmManager;
import com.ixnetor.xiangyuehui.activity.AboutActivity;
import com.ixnetor.xiangyuehui.activity.FeedBackActivity;
import com.ixnetor.xiangyuehui.activity.LoginContaiterActivity;
import com.ixnetor.xiangyuehui.activity.SecurityActivity;
import com.ixnetor.xiangyuehui.activity.UserInfoSettingActivity;
import com.ixnetor.xiangyuehui.base.BaseApplication;
import com.ixnetor.xiangyuehui.base.BaseFragment;
import com.ixnetor.xiangyuehui.config.LoginEvent;
import com.ixnetor.xiangyuehui.db.ChatDbManager;
import com.ixnetor.xiangyuehui.entity.PrivateLetterEntity;
import com.ixnetor.xiangyuehui.im.manager.IMSocketManager;
import com.ixnetor.xiangyuehui.net.AccessTokenHolder;
import com.ixnetor.xiangyuehui.net.ApiService;
import com.ixnetor.xiangyuehui.net.ResponseCallback;
import com.ixnetor.xiangyuehui.session.AppSession;
import com.ixnetor.xiangyuehui.utils.AppLogger;
import com.ixnetor.xiangyuehui.utils.AppUtils;
import com.ixnetor.xiangyuehui.utils.PrefUtils;

import java.util.ArrayList;
import java.util.List;

import org.simple.eventbus.EventBus;

/**
 * 个人中心设置页
 */
public class SettingFragment extends BaseFragment implements
		View.OnClickListener, AdapterView.OnItemClickListener {


	// 设置item
	List<Info> settingInfos;
	// 切换账号按钮
	private Button setting_change_user_button;// 切换用户
	/**
	 * Root of the inflated layout. initView finds all child views through it, so it must be
	 * assigned before initView runs.
	 */
	private View view;
	/**
	 * The switch-account dialog that is showing now. Each call to showChangeAccountDialog replaces
	 * it, and closeDialog only dismisses the one held here.
	 */
	private Dialog dialog;

	protected ListView setting_listview;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        view = inflater.inflate(R.layout.fragment_setting, null);
        initView();

        return view;
    }

    @Override
	public void back() {
		// The superclass handling runs first, then a toast, then the fragment manager's back stack
		// is popped.
		super.back();
		showToast("返回");
		fm.popBackStack();
	}

	/**
	 * 查询最新版本
	 */
	private void getLastVersion() {
		// Sends the installed version name from AppUtils and an empty second argument. onSuccess
		// decides the toast from the reply.
		ApiService.checkLastVersion(
				AppUtils.getAppVersionName(mContext), "",
				new ResponseCallback<JsonObject>() {

					@Override
					protected void onError(VolleyError e) {
						netError(e);
					}

					@Override
					protected void onSuccess(JsonObject object) {
						// With result 200 a toast says whether this is the latest version. Every
						// other reply is only logged; network errors show netError's toast.
						if (200 == object.get("result").getAsInt()) {
							if (object.get("is_last").getAsBoolean()) {
								showToast("当前已是最新版本");
							} else {
								showToast("发现新版本");
							}
						}
						// The whole reply is logged in every case, including non-200 results.
						AppLogger.debug("最新版本：", object.toString());
					}
				});
	}

	@Override
	public void closeDialog() {
		// The null check covers calls made before any dialog was created, such as an early
		// closeDialog from elsewhere.
		if (dialog != null && dialog.isShowing()) {
			dialog.dismiss();
		}
	}

	/**
	 * Writes every letter held in AppSession to the chat database. A null type is set to 0 before
	 * saving, and a null list does nothing.
	 */
	private void saveUnreadMsg() {
		List<PrivateLetterEntity> list = AppSession.getInstance().getLetters();
		if (list != null) {
			for (int i = 0; i < list.size(); i++) {

				if (list.get(i).type == null) {
					list.get(i).type = 0;
				}
				ChatDbManager.getInstance().savePrivateLetter(list.get(i));
			}
		}

	}

	@SuppressLint("NewApi")
	private void showChangeAccountDialog() {
		// The layout is inflated without a parent, and the three texts set below replace whatever
		// it holds.
		View pView = LayoutInflater.from(mContext).inflate(
				R.layout.dialog_item_changeaccount, null);
		TextView age_dialog_title = (TextView) pView
				.findViewById(R.id.age_dialog_title);
		TextView dialog_body_up = (TextView) pView
				.findViewById(R.id.dialog_body_up);
		TextView dialog_body_bottom = (TextView) pView
				.findViewById(R.id.dialog_body_bottom);
		Button btn_cancel = (Button) pView.findViewById(R.id.btn_cancel);
		Button btn_ok = (Button) pView.findViewById(R.id.btn_ok);

		age_dialog_title.setText("切换账号");
		dialog_body_up.setText("当前账号退出后,将无法受到消息推送~");
		dialog_body_bottom.setText("是否确定切换账号");
		// Cancel only dismisses the dialog and changes no login state.
		btn_cancel.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				closeDialog();
			}
		});

		btn_ok.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				closeDialog();

				// The logout request runs asynchronously. The close event and the jump to the
				// login screen below happen right away, without waiting for the server. The local
				// cleanup in onSuccess also runs when the request fails, so the token, session and
				// IM connection never outlive the switch.
				ApiService.logout(new ResponseCallback<JsonObject>() {

					@Override
					protected void onError(VolleyError e) {
						// A failed logout runs the same cleanup as a success, passing an empty
						// JsonObject so the log call below has an object to print.
						onSuccess(new JsonObject());
					}

					@Override
					protected void onSuccess(JsonObject object) {
						AppLogger.error("------close", object.toString());

						// LOGOUT is broadcast on EventBus before any local state is cleared.
						EventBus.getDefault().post(LoginEvent.LOGOUT);
						NetDataAlarmManager.getInstance().unregister();
						// 清空用户信息
						AccessTokenHolder.accessToken = null;
						// The access token is dropped in memory and the stored auto_login value is
						// emptied.
						PrefUtils.putString(mContext, "auto_login", "");

						BaseApplication.resetSessionState();

						// The IM socket is disconnected before the IM service is stopped.
						IMSocketManager.instance().disconnectSocketServer();

						BaseApplication.stopIMService();
						// These counters (whoseeyournumber, its timestamp, pk_count) are reset to
						// zero so the next account does not inherit them.
						PrefUtils.putInt(
						mContext, "whoseeyournumber", 0);
						PrefUtils.putLong(
						mContext,
						"whoseeyournumbertime", 0L);

						PrefUtils.putInt(
						mContext,
						"pk_count",
						0);
					}
				});
				// Posts "close" under the tag buttom.tag.close.popwindow. Only subscribers with
				// that tag receive it.
				EventBus.getDefault().post("close",
						"buttom.tag.close.popwindow");
				intent2Activity(LoginContaiterActivity.class, true);

			}
		});

		// The dialog uses the alert_dialog style, and its window is sized to wrap its content
		// before it is shown.
		dialog = new Dialog(mContext, R.style.alert_dialog);
		dialog.setContentView(pView);
		dialog.getWindow().setLayout(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);

		dialog.show();
	}

	public void initView() {
		setting_change_user_button = (Button) view
				.findViewById(R.id.setting_change_user_button);
		setting_listview = (ListView) view.findViewById(R.id.setting_listview);
		setting_listview.setOnItemClickListener(this);
		setting_change_user_button.setOnClickListener(this);
		EventBus.getDefault().post(1, "mine.tag.fragment.inithead");

		// The order of these adds fixes the positions that onItemClick uses: 0 user info, 1
		// integrity check, 2 about, 3 check for updates, 4 anti-fraud guide, 5 feedback. Only the
		// update row has non-empty arrows text.
		settingInfos = new ArrayList<Info>();
		settingInfos.add(new Info("用户信息", "", R.drawable.set_icons_01_));
		settingInfos.add(new Info("诚信认证", "", R.drawable.set_icons_02_));

		settingInfos.add(new Info("关于懒人约会", "", R.drawable.set_icons_07_));
		settingInfos.add(new Info("检查更新", "点击更新", R.drawable.set_icons_08_));
		 settingInfos.add(new Info("防骗手册", "", R.drawable.fangpian));
		 settingInfos.add(new Info("用户反馈", "", R.drawable.fankui));
		// 设置适配器
		if (myAdapter == null) {
			myAdapter = new MyAdapter();
			setting_listview.setAdapter(myAdapter);
		} else {
			setting_listview.setAdapter(myAdapter);
		}

	}

	@Override
	public void onClick(View v) {
		// Only the switch-account button is registered with this listener. Any other id falls
		// through to the default case.
		switch (v.getId()) {
		case R.id.setting_change_user_button:
			// 切换账号
			showChangeAccountDialog();
			break;

		default:
			break;
		}
	}

    private MyAdapter myAdapter;

    /**
     * Renders settingInfos row by row. getItem returns null and getItemId returns 0, so clicks can
     * be told apart only by position.
     */
    class MyAdapter extends BaseAdapter {


        @Override
        public int getCount() {
            return settingInfos.size();
        }

        @Override
        public Object getItem(int paramInt) {
            return null;
        }

        @Override
        public long getItemId(int paramInt) {
            return 0;
        }

        @Override
        public View getView(int position, View view, ViewGroup container) {
            View convertView = null;
            LayoutInflater inflater = activity.getLayoutInflater();
            Viewholder vh;
            // A recycled row keeps its Viewholder as its tag. A fresh row gets a new holder
            // attached.
            if (view == null) {
                convertView = inflater.inflate(R.layout.setting_list_item, null);
                vh = new Viewholder();

                convertView.setTag(vh);
            } else {
                convertView = view;
                vh = (Viewholder) convertView.getTag();
            }

            vh.setting_item_arrows = (TextView) convertView
                    .findViewById(R.id.setting_item_arrows);
            vh.setting_item_icon = (ImageView) convertView
                    .findViewById(R.id.setting_item_icon);
            vh.setting_item_name = (TextView) convertView
                    .findViewById(R.id.setting_item_name);
            vh.setting_item_divider = convertView
                    .findViewById(R.id.setting_item_divider);

            // 设置值
            vh.setting_item_arrows.setText(settingInfos.get(position).arrows);
            vh.setting_item_name.setText(settingInfos.get(position).name);
            // A row with arrows text gets an empty BitmapDrawable background, so only the text
            // shows. A row without it gets the right-arrow drawable. The update row shows "点击更新"
            // with no arrow.
            if (!TextUtils.isEmpty(settingInfos.get(position).arrows)) {
                vh.setting_item_arrows.setBackgroundDrawable(new BitmapDrawable());
            } else {
                // 加载右箭头
                vh.setting_item_arrows.setBackgroundResource(R.drawable.right_nor);
            }

            vh.setting_item_icon
                    .setImageResource(settingInfos.get(position).imageId);

            // With six rows, only index 5 hides its divider. The others set VISIBLE explicitly
            // because a recycled view may have been the last row before.
            if (position == settingInfos.size() - 1) {
                vh.setting_item_divider.setVisibility(View.INVISIBLE);
            } else {
                vh.setting_item_divider.setVisibility(View.VISIBLE);
            }
            return convertView;
        }

    }
	class Viewholder {
        TextView setting_item_name;
        ImageView setting_item_icon;
		TextView setting_item_arrows;
		View setting_item_divider;
	}

	/**
	 * One settings row: its label, an optional text shown in place of the arrow, and an icon
	 * resource id.
	 */
	class Info {
		public String name;
		public String arrows;// 箭头
		public int imageId;

		public Info(String name, String arrows, int imageId) {
			super();
			this.name = name;
			this.arrows = arrows;
			this.imageId = imageId;
		}
	}

	@Override
	public void onItemClick(AdapterView<?> arg0, View arg1, int position,
			long arg3) {
		// Positions follow the add order in initView. A position outside 0–5 does nothing.
		switch (position) {
		case 0:
			// 用户信息
			intent2Activity(UserInfoSettingActivity.class, false);
			break;
		case 1:
			//诚信认证
			startActivity(new Intent(getActivity() ,AttestationFragment.class));
			break;

		case 2:
			// 关于我们
			intent2Activity(AboutActivity.class, false);
			break;
		case 3:
			// 检查更新
			getLastVersion();
			break;
		case 4:
			// 安全防范
			intent2Activity(SecurityActivity.class, false);
			break;
		case 5:
			// 用户反馈
			intent2Activity(FeedBackActivity.class, false);
			break;
		}

	}
}
