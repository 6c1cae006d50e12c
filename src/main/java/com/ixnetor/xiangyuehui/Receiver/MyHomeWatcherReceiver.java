/*
 * Watches system-dialog close broadcasts to tell home-key, recent-apps, lock and assist presses
 * apart, and logs each one. Only the recent-apps reason does more than log: it sends a logout
 * request once and clears the application's enabled flag.
 */
package com.ixnetor.xiangyuehui.Receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.ixnetor.xiangyuehui.base.BaseApplication;
import com.ixnetor.xiangyuehui.net.ApiService;
import com.ixnetor.xiangyuehui.utils.AppLogger;

/**
 *	监听 home 键
 */
public class MyHomeWatcherReceiver extends BroadcastReceiver {

	@Override
	public void onReceive(Context context, Intent intent) {
		String action = intent.getAction();
		AppLogger.info("HomeReceiver", "onReceive: action: " + action);
		if (action.equals(Intent.ACTION_CLOSE_SYSTEM_DIALOGS)) {
			// android.intent.action.CLOSE_SYSTEM_DIALOGS
			String reason = intent.getStringExtra("reason");
			AppLogger.info("HomeReceiver", "reason: " + reason);
			// The constant is compared first, so a missing reason extra matches no branch and is
			// only logged.
			if ("homekey".equals(reason)) {
				// 短按Home键
				AppLogger.info("HomeReceiver", "homekey");
			} else if ("recentapps".equals(reason)) {
				// 长按Home键 或者 activity切换键
				AppLogger.info("HomeReceiver",
						"long press home key or activity switch");
				// The flag guards against repeat logouts; the first recent-apps press sends one
				// request, and later presses send none until something sets enabled again.
				if (BaseApplication.enabled) {
					ApiService.logout(new LogoutCallback());
				}
				// The flag is cleared even when it was already false.
				BaseApplication.enabled = false;
			} else if ("lock".equals(reason)) {
				// 锁屏
				AppLogger.info("HomeReceiver", "lock");
			} else if ("assist".equals(reason)) {
				AppLogger.info("HomeReceiver", "assist");
			}
		}
	}
}
