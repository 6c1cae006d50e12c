/*
 * Parses the server's pop-up message reply and hands it to the UI through the event bus. It posts
 * only when the reply carries a success code, and it only logs errors.
 */
package com.ixnetor.xiangyuehui.Receiver;

import com.android.volley.VolleyError;
import com.google.gson.JsonObject;
import com.ixnetor.xiangyuehui.doMain.PushMsg;
import com.ixnetor.xiangyuehui.net.ResponseCallback;
import com.ixnetor.xiangyuehui.utils.AppLogger;
import com.ixnetor.xiangyuehui.utils.AppUtils;

import org.simple.eventbus.EventBus;

/**
 * 弹框信息
 * 
 */
class PushMsgCallback extends ResponseCallback {

	protected void showPushMsg(JsonObject response) {
		AppLogger.debug("弹框信息", response.toString());
		// The JSON is turned back into text and then parsed into a PushMsg.
		PushMsg msg = AppUtils.fromJson(response.toString(),
				PushMsg.class);
		// Only the result string "200" is treated as success; any other value, null included,
		// means nothing is posted.
		if ("200".equals(msg.result)) {
			EventBus.getDefault().post(msg, "buttom.tag.show.push.msg");
		}
	}

	@Override
	protected void onError(VolleyError error) {
		AppLogger.debug("弹框信息", error.toString());
	}

	@Override
	protected void onSuccess(Object result) {
		showPushMsg((JsonObject) result);
	}
}
