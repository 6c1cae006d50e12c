/*
 * Handles the reply listing who viewed the user. It stores the parsed object in the session, then
 * posts the viewer count to the UI when there is at least one viewer.
 */
package com.ixnetor.xiangyuehui.Receiver;

import com.android.volley.VolleyError;
import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.ixnetor.xiangyuehui.doMain.WhoSeeMe;
import com.ixnetor.xiangyuehui.net.ResponseCallback;
import com.ixnetor.xiangyuehui.session.AppSession;
import com.ixnetor.xiangyuehui.utils.AppLogger;

import org.simple.eventbus.EventBus;

/**
 * 谁看过我
 * 
 */
class WhoSeeMeCallback extends ResponseCallback {

	protected void handleWhoSeeMe(JsonObject response) {
		AppLogger.error("who see you ", response.toString());
		WhoSeeMe whoSeeme = new Gson().fromJson(response,
				WhoSeeMe.class);
		// The object is stored before the result check, so the session keeps the latest reply even
		// when it is not a success.
		AppSession.getInstance().setWhoSeeMe(whoSeeme);
		// The count is posted only when the result is "200" and the list is non-null and
		// non-empty; for example, three viewers posts the number 3.
		if ("200".equals(whoSeeme.getResult())
				&& whoSeeme.users != null && whoSeeme.users.size() > 0) {
			// 显示
			EventBus.getDefault().post(whoSeeme.users.size(),
					"buttom.tag.show.who.see.your");
		}
	}

	@Override
	protected void onError(VolleyError error) {
	}

	@Override
	protected void onSuccess(Object result) {
		handleWhoSeeMe((JsonObject) result);
	}
}
