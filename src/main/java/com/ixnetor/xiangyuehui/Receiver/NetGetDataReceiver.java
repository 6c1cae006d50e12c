/*
 * Answers a data-pull broadcast by starting two server requests, one for pop-up messages and one
 * for the list of who viewed the user. Each request gets its own callback, which parses the reply
 * and posts the result on the event bus.
 */
package com.ixnetor.xiangyuehui.Receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.ixnetor.xiangyuehui.net.ApiService;

import org.simple.eventbus.EventBus;

/**
 * 收到拉取数据的广播时，请求弹框信息和谁看过我
 */
public class NetGetDataReceiver extends BroadcastReceiver {

	private Context context;

	@Override
	public void onReceive(Context context, Intent intent) {
		// This registers with the event bus on every broadcast, before the action is checked.
		EventBus.getDefault().register(this);

		this.context = context;
		String action = intent.getAction();
		// Other actions are ignored, so no request is sent for them.
		if ("com.ixnetor.haorenbang.netGetData".equals(action)) {
			requestPushMsg();
			requestWhoSeeMe();
		}
	}

	private void requestPushMsg() {
		ApiService.fetchPushMsgs("", new PushMsgCallback());
	}

	private void requestWhoSeeMe() {
		ApiService.fetchWhoLookAtMe(new WhoSeeMeCallback());
	}
}
