/*
 * Ends the local session after the server answers a logout request. The success path posts the
 * logout event to listeners, then drops the IM socket, then stops the IM service.
 */
package com.ixnetor.xiangyuehui.Receiver;

import com.android.volley.VolleyError;
import com.google.gson.JsonObject;
import com.ixnetor.xiangyuehui.base.BaseApplication;
import com.ixnetor.xiangyuehui.config.LoginEvent;
import com.ixnetor.xiangyuehui.im.manager.IMSocketManager;
import com.ixnetor.xiangyuehui.net.ResponseCallback;

import org.simple.eventbus.EventBus;

class LogoutCallback extends ResponseCallback {

	protected void logout(JsonObject response) {

		EventBus.getDefault().post(LoginEvent.LOGOUT);
		IMSocketManager.instance().disconnectSocketServer();
		BaseApplication.stopIMService();
	}

	@Override
	protected void onError(VolleyError error) {

	}

	@Override
	protected void onSuccess(Object result) {
		// The response is cast without checks, so a result that is not a JsonObject throws here.
		logout((JsonObject) result);
	}

}
