/*
 * Registers the app with the WeChat SDK each time this receiver gets a broadcast. It creates a new
 * API object on every call and supplies the app id only at registration.
 */
package com.ixnetor.xiangyuehui.Receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.WXAPIFactory;

public class AppRegister extends BroadcastReceiver {
    @Override
    public void onReceive(Context context, Intent intent) {
        // 将该app注册到微信
        final IWXAPI api = WXAPIFactory.createWXAPI(context, null);
        // Registration runs on every broadcast, whatever the intent's action.
        api.registerApp("YOUR_WECHAT_APP_ID");
    }
}
