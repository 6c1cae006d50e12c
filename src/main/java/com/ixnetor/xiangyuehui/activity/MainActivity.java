/*
 * Hosts the five bottom tabs. Each tab is a container fragment tagged by its index, created the
 * first time the tab is chosen and only shown or hidden after that. Intent extras pick the first
 * tab or forward the day's picks. EventBus subscribers, the static private-letter listeners and a
 * CLOSE_SYSTEM_DIALOGS receiver are set up in onCreate and released in onDestroy. The mailbox
 * badge is recomputed from ChatDbManager counts, and back is routed to the letter detail, the mine
 * container or an exit dialog.
 */
package com.ixnetor.xiangyuehui.activity;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.text.TextUtils;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.View;
import android.widget.TextView;

import com.android.volley.VolleyError;
import com.google.gson.JsonObject;
import com.ixnetor.tongchengyuai.R;
import com.ixnetor.xiangyuehui.Receiver.MyHomeWatcherReceiver;
import com.ixnetor.xiangyuehui.base.BaseActivity;
import com.ixnetor.xiangyuehui.base.BaseFragment;
import com.ixnetor.xiangyuehui.base.BaseFragmentActivity;
import com.ixnetor.xiangyuehui.base.SelectedFragmentListener;
import com.ixnetor.xiangyuehui.callback.ItemSelectListener;
import com.ixnetor.xiangyuehui.callback.PrivateLetterListener;
import com.ixnetor.xiangyuehui.controller.LetterContaiterFragment;
import com.ixnetor.xiangyuehui.controller.MineContaiterFragment;
import com.ixnetor.xiangyuehui.controller.RecommandFragmentController;
import com.ixnetor.xiangyuehui.db.ChatDbManager;
import com.ixnetor.xiangyuehui.doMain.OtherInformation;
import com.ixnetor.xiangyuehui.doMain.PushMsg;
import com.ixnetor.xiangyuehui.doMain.UserInfo;
import com.ixnetor.xiangyuehui.doMain.WhoSeeMe;
import com.ixnetor.xiangyuehui.fragment.FoundFragment;
import com.ixnetor.xiangyuehui.fragment.SearchFragment;
import com.ixnetor.xiangyuehui.net.AccessTokenHolder;
import com.ixnetor.xiangyuehui.net.ApiService;
import com.ixnetor.xiangyuehui.net.ResponseCallback;
import com.ixnetor.xiangyuehui.session.AppSession;
import com.ixnetor.xiangyuehui.utils.AppLogger;
import com.ixnetor.xiangyuehui.utils.AppUtils;
import com.ixnetor.xiangyuehui.utils.PrefUtils;

import java.util.List;

import org.simple.eventbus.EventBus;
import org.simple.eventbus.Subcriber;

/**
 * 主界面: 五个底部标签(缘分、搜索、发现、信箱、我的)各托管一个容器Fragment, 并接收底部栏的事件
 * (显示/隐藏、未读数、谁看过我、退出对话框、语音招呼提示、群打招呼)。
 * Splash hands on the day's picks in "users"; a notification opens the mailbox tab.
 */
public class MainActivity extends BaseFragmentActivity implements SelectedFragmentListener,
		PrivateLetterListener, View.OnClickListener {

	/**
	 * The prefix plus the tab index forms the fragment tag, which lets selectTab find tab
	 * fragments that the FragmentManager restored by itself.
	 */
	private static final String TAB_TAG = "main.tab.";
	/**
	 * Indices follow the ids array in onCreate: 0 缘分, 1 搜索, 2 发现, 3 信箱, 4 我的.
	 */
	private static final int TAB_SEARCH = 1, TAB_LETTER = 3, TAB_MINE = 4;

	private View ll_bottom;
	private TextView[] tabs;
	private TextView tv_letter_badge, tv_whosee_badge;
	/**
	 * -1 means no tab has been chosen yet, so the first selectTab call never takes its early
	 * return.
	 */
	private int currentTab = -1;
	/** 处理返回键的Fragment(我的空间) */
	private BaseFragment selectedFragment;
	/** 信件详情页, isLetterDetailShown为true时返回键交给它 */
	private ItemSelectListener onSelectCallback;
	public boolean isLetterDetailShown;
	private MyHomeWatcherReceiver homeWatcherReceiver;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_main);
		ll_bottom = findViewById(R.id.ll_bottom);
		tv_letter_badge = (TextView) findViewById(R.id.tv_letter_badge);
		tv_whosee_badge = (TextView) findViewById(R.id.tv_whosee_badge);
		int[] ids = {R.id.tab_yuanfen, R.id.tab_search, R.id.tab_found, R.id.tab_letter, R.id.tab_mine};
		tabs = new TextView[ids.length];
		for (int i = 0; i < ids.length; i++) {
			tabs[i] = (TextView) findViewById(ids[i]);
			tabs[i].setOnClickListener(this);
		}
		tv_whosee_badge.setOnClickListener(this);
		// Registered before handleIntent and updateUnreadMsg run, and paired with the unregister
		// in onDestroy.
		EventBus.getDefault().register(this);
		BaseActivity.setPrivateLetterListener(this);
		BaseFragment.setPrivateLetterListener(this);
		// 长按Home键(最近任务)时退出登录; CLOSE_SYSTEM_DIALOGS只发给代码里注册的接收者
		homeWatcherReceiver = new MyHomeWatcherReceiver();
		registerReceiver(homeWatcherReceiver, new IntentFilter(Intent.ACTION_CLOSE_SYSTEM_DIALOGS));
		// A fresh start reads the launch extras. After recreation they are not handled again, and
		// tab 0 is shown while any restored tab found by its tag is hidden.
		if (savedInstanceState == null) {
			handleIntent(getIntent());
		} else {
			selectTab(0);
		}
		updateUnreadMsg("");
		loadMyInformation();
	}

	/**
	 * Splash从当天第4次起(pk_count>3)不取资料就打开主界面: 已登录而会话里还没有资料时在这里取。
	 */
	private void loadMyInformation() {
		// Nothing is fetched when a profile is already in the session or no access token is held.
		if (AppSession.getInstance().getUserInfo() != null || TextUtils.isEmpty(AccessTokenHolder.accessToken)) {
			return;
		}
		ApiService.fetchMyInformation("", new ResponseCallback<JsonObject>() {
			@Override
			protected void onSuccess(JsonObject response) {
				OtherInformation info = AppUtils.fromJson(response.toString(), OtherInformation.class);
				// The result code is compared as the string "200"; any other result leaves the
				// session unchanged.
				if ("200".equals(info.result)) {
					AppSession.getInstance().setUserInfo(info.users);
				}
			}

			@Override
			protected void onError(VolleyError error) {
				AppLogger.error(TAG, error.toString());
			}
		});
	}

	@Override
	protected void onNewIntent(Intent intent) {
		super.onNewIntent(intent);
		// Stored so that later getIntent calls see the latest extras.
		setIntent(intent);
		handleIntent(intent);
	}

	/**
	 * A notification (extra "notification_id") opens the mailbox. The day's picks from Splash
	 * ("isBooblean" with "users") go to SelectSomeOneActivity, which reads ten of them.
	 */
	@SuppressWarnings("unchecked")
	private void handleIntent(Intent intent) {
		// On first launch currentTab is -1, so Math.max gives tab 0; a later intent without
		// notification_id keeps the current tab.
		selectTab(intent.hasExtra("notification_id") ? TAB_LETTER : Math.max(currentTab, 0));
		List<UserInfo> users = (List<UserInfo>) intent.getSerializableExtra("users");
		// Without the flag, or with fewer than ten users, there is no redirect. When it does
		// redirect, the whole extras bundle is forwarded.
		if (intent.getBooleanExtra("isBooblean", false) && users != null && users.size() >= 10) {
			intent2Activity(SelectSomeOneActivity.class, intent.getExtras());
		}
	}

	private Fragment newTab(int index) {
		switch (index) {
		case TAB_SEARCH:
			return new SearchFragment();
		case 2:
			return new FoundFragment();
		case TAB_LETTER:
			return new LetterContaiterFragment();
		case TAB_MINE:
			return new MineContaiterFragment();
		// Tab 0 and any unknown index get the recommendation container.
		default:
			return new RecommandFragmentController();
		}
	}

	/** 切换标签: 第一次选中时创建容器, 之后只显示/隐藏 */
	private void selectTab(int index) {
		if (index == currentTab) {
			return;
		}
		if (currentTab == TAB_SEARCH) {
			// 离开搜索页时关闭它的条件弹窗(标签末尾的空格与订阅者一致)
			EventBus.getDefault().post("", "mine.tag.dismiss.popw ");
		}
		FragmentManager fm = getSupportFragmentManager();
		FragmentTransaction ft = fm.beginTransaction();
		// Unselected tabs are hidden rather than removed, so their fragments and state survive tab
		// switches.
		for (int i = 0; i < tabs.length; i++) {
			Fragment f = fm.findFragmentByTag(TAB_TAG + i);
			if (i == index) {
				if (f == null) {
					ft.add(R.id.fl_main, newTab(i), TAB_TAG + i);
				} else {
					ft.show(f);
				}
			} else if (f != null) {
				ft.hide(f);
			}
			// The selected tab's text is pink and the rest are grey, as ARGB values.
			tabs[i].setTextColor(i == index ? 0xFFFF5A7E : 0xFF666666);
		}
		// commit runs the transaction later, but currentTab changes at once, so a repeated call
		// for the same index returns early.
		ft.commit();
		currentTab = index;
	}

	@Override
	public void onClick(View v) {
		if (v == tv_whosee_badge) {
			// 点小红点: 打开"我的"标签里的谁看过我(4), 它显示时会调用dismissWhoSeeYour
			selectTab(TAB_MINE);
			// Runs the queued add now, so the mine container exists before the event asking it to
			// change page is posted.
			getSupportFragmentManager().executePendingTransactions();
			EventBus.getDefault().post(4, "mine.tag.clear.change.fragment");
			return;
		}
		for (int i = 0; i < tabs.length; i++) {
			if (v == tabs[i]) {
				// A tap on the current tab also reaches selectTab, which returns early.
				selectTab(i);
			}
		}
	}

	@Override
	public void setSelectedFragment(BaseFragment baseFragment) {
		selectedFragment = baseFragment;
	}

	public void setOnSelectCallback(ItemSelectListener onSelectCallback) {
		this.onSelectCallback = onSelectCallback;
	}

	@Override
	public void onBackPressed() {
		// The detail case needs the letter tab visible and the callback fragment still added;
		// otherwise back falls through to the next checks.
		if (isLetterDetailShown && currentTab == TAB_LETTER && onSelectCallback instanceof Fragment
				&& ((Fragment) onSelectCallback).isAdded()) {
			// 信件详情页返回信箱列表
			isLetterDetailShown = false;
			onSelectCallback.setSelect(0);
		} else if (selectedFragment != null
				&& selectedFragment == getSupportFragmentManager().findFragmentByTag(TAB_TAG + currentTab)) {
			// 我的空间先退回自己的页面栈, 栈空时发buttom.tag.show.back.dialog
			selectedFragment.back();
		} else {
			// Reached when the visible tab's fragment is not the one given to setSelectedFragment.
			showBackDialog("");
		}
	}

	@Subcriber(tag = "buttom.tag.show.back.dialog")
	public void showBackDialog(String s) {
		new AlertDialog.Builder(this).setTitle("温馨提示").setMessage("确定要退出吗？")
				.setPositiveButton("退出", new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						finish();
					}
				}).setNegativeButton("取消", null).show();
	}

	/**
	 * Tags are matched as exact strings, spelling included, so posters must use the same text.
	 */
	@Subcriber(tag = "buttom.tag.visiable")
	public void showBottom(String s) {
		ll_bottom.setVisibility(View.VISIBLE);
	}

	@Subcriber(tag = "buttom.tag.invisiable")
	public void hideBottom(String s) {
		ll_bottom.setVisibility(View.GONE);
	}

	/** 信箱标签上的未读数(私信+最近联系人), 0时隐藏 */
	public void showNewLetter(long unread, int type, String msg) {
		tv_letter_badge.setText(unread + "");
		// Zero or a negative count hides the badge.
		tv_letter_badge.setVisibility(unread > 0 ? View.VISIBLE : View.GONE);
	}

	@Subcriber(tag = "buttom.tag.update.unread.msg")
	public void updateUnreadMsg(String s) {
		// Adds unread private letters and unread last contacts, read fresh from the database on
		// each call.
		showNewLetter(ChatDbManager.getInstance().getUnreadPrivateLetterCount()
				+ ChatDbManager.getInstance().getUnreadLastContactCount(), 0, "");
	}

	/** 我的空间发来的未读数 */
	@Subcriber(tag = "buttom.tag.show.push.msg")
	public void showUnreadCount(Long unread) {
		// Shares its tag with showPushMsg. The bus picks the subscriber whose parameter type
		// matches the posted value: a Long here, a PushMsg there.
		showNewLetter(unread, 0, "");
	}

	/** 轮询到的弹框信息: 提示有新消息, 确定后打开信箱 */
	@Subcriber(tag = "buttom.tag.show.push.msg")
	public void showPushMsg(PushMsg msg) {
		// The badge is refreshed from the database before the dialog appears.
		updateUnreadMsg("");
		new AlertDialog.Builder(this).setTitle("温馨提示").setMessage("您有新的消息，快去信箱看看吧")
				.setPositiveButton("查看", new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						selectTab(TAB_LETTER);
					}
				}).setNegativeButton("取消", null).show();
	}

	/** 谁看过我: 只提示上次查看之后新增的访客 */
	@Subcriber(tag = "buttom.tag.show.who.see.your")
	public void showWhoSeeYour(int count) {
		// For example, a stored count of 3 and a count of 5 shows "5". A count of 3 or less leaves
		// the badge as it was. The stored value is written by dismissWhoSeeYour.
		if (count > PrefUtils.getInt(this, "whoseeyournumber", 0)) {
			tv_whosee_badge.setText(count + "");
			tv_whosee_badge.setVisibility(View.VISIBLE);
		}
	}

	/** 谁看过我列表已显示: 记下看过的人数和时间, 去掉小红点 */
	public void dismissWhoSeeYour() {
		tv_whosee_badge.setVisibility(View.GONE);
		WhoSeeMe whoSeeMe = AppSession.getInstance().getWhoSeeMe();
		// Without a cached visitor list, only the badge is hidden and the stored count stays, so a
		// later event with the same count can show it again.
		if (whoSeeMe != null && whoSeeMe.users != null) {
			PrefUtils.putInt(this, "whoseeyournumber", whoSeeMe.users.size());
			PrefUtils.putLong(this, "whoseeyournumbertime", System.currentTimeMillis());
		}
	}

	/** 第7页招呼后提示录制语音招呼(2: YuYinRecordingActivity) */
	@Subcriber(tag = "buttom.tag.show.yuyin.dialog")
	public void showYuYin(String s) {
		showYuYinDialog("温馨提示", "录一段语音招呼吧，让Ta听到你的声音~", 2);
	}

	/** 提示上传头像(1: 相册) */
	public void showDialogUp() {
		showYuYinDialog("温馨提示", "上传一张真实清晰的头像，回复率更高哦~", 1);
	}

	@Subcriber(tag = "buttom.tag.msg.group.strategy")
	public void showGroupHello(int count) {
		showToast("已向" + count + "位异性打招呼!");
	}

	/**
	 * 打招呼后取一次私信。私信经IM送达并由MessageManager入库, 这里刷新列表和未读数。
	 */
	@Override
	public void getPrivateLetter(String m_id, String userType) {
		AppLogger.debug(TAG, "getPrivateLetter " + m_id + " " + userType);
		ApiService.fetchPrivateMsgs("", new ResponseCallback<JsonObject>() {
			@Override
			protected void onSuccess(JsonObject response) {
				EventBus.getDefault().post("", "privateletterfragment.tag.list.refush");
				updateUnreadMsg("");
			}

			@Override
			protected void onError(VolleyError error) {
				AppLogger.error(TAG, error.toString());
			}
		});
	}

	@Override
	protected void onDestroy() {
		EventBus.getDefault().unregister(this);
		// Pairs with registerReceiver in onCreate.
		unregisterReceiver(homeWatcherReceiver);
		// Cleared only while it still points at this activity, so a newer MainActivity's
		// registration is not wiped.
		if (BaseActivity.privateLetterListener == this) {
			BaseActivity.setPrivateLetterListener(null);
			BaseFragment.setPrivateLetterListener(null);
		}
		super.onDestroy();
	}
}
