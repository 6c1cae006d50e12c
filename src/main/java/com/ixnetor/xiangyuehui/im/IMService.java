/*
 * Background Android service that runs the IM session lifecycle over a set of singleton managers.
 * onCreate gives each manager the application context and registers with EventBus. If a stored
 * login exists, it starts the connection, socket and notification managers at once; a later
 * LoginEvent.SUCCESS starts the same three. LOGOUT, TOKENINVALID and onDestroy all go through
 * handleLogout, which resets the connection, socket, notification and heartbeat managers.
 * onStartCommand returns START_STICKY, which asks the system to recreate the service after it is
 * killed.
 */
package com.ixnetor.xiangyuehui.im;

import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.os.IBinder;
import android.text.TextUtils;

import com.ixnetor.xiangyuehui.Manager.MessageManager;
import com.ixnetor.xiangyuehui.Manager.PrivateletterNotificationManager;
import com.ixnetor.xiangyuehui.config.LoginEvent;
import com.ixnetor.xiangyuehui.im.manager.ConnectManager;
import com.ixnetor.xiangyuehui.im.manager.HeartBeatManager;
import com.ixnetor.xiangyuehui.im.manager.IMNotificationManager;
import com.ixnetor.xiangyuehui.im.manager.IMSocketManager;
import com.ixnetor.xiangyuehui.net.AccessTokenHolder;
import com.ixnetor.xiangyuehui.utils.AppLogger;
import com.ixnetor.xiangyuehui.utils.PrefUtils;

import org.simple.eventbus.EventBus;
import org.simple.eventbus.Subcriber;

public class IMService extends Service {

    private static final String TAG = IMService.class.getSimpleName();

    /**
     * These are app-wide singletons; this service only sets their context and drives their start
     * and reset.
     */
    private HeartBeatManager heartBeatManager = HeartBeatManager.instance();
    private MessageManager messageManager = MessageManager.getInstance();
    private ConnectManager connectManager = ConnectManager.instance();
    private IMNotificationManager notificationManager = IMNotificationManager.instance();
    private IMSocketManager socketManager = IMSocketManager.instance();
    private PrivateletterNotificationManager privateLetterNotificationManager = PrivateletterNotificationManager.getInstance();
    private IMServiceBinder binder = new IMServiceBinder(this);

    public void handleLogout() {
        // Pending events on the default EventBus are dropped before the reset, so none queued
        // before logout is handled after it.
        EventBus.getDefault()
                .getEventQueue()
                .clear();
        // The connection manager goes first: closing the socket reports a disconnect, which must not reconnect.
        connectManager.reset();
        socketManager.reset();

        notificationManager.reset();
        heartBeatManager.reset();
    }



    public IMService() {

    }

    @Override
    public IBinder onBind(Intent intent) {
        return binder;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        /**注册EventBus*/
        EventBus.getDefault()
                .register(this);

        // The application context outlives this service, so the singletons keep a usable context
        // after onDestroy.
        Context ctx = getApplicationContext();
        // Every manager gets its context before any of the onStart calls below.
        heartBeatManager.setContext(ctx);
        messageManager.setContext(ctx);
        connectManager.setContext(ctx);
        notificationManager.setContext(ctx);
        socketManager.setContext(ctx);
        privateLetterNotificationManager.setContext(ctx);

        // Resume the connection if a stored login exists
        String loginInfo = PrefUtils.getString(ctx,"auto_login","");
        if (!TextUtils.isEmpty(loginInfo)){
            // The stored value becomes the access token for the resumed session, as is.
            AccessTokenHolder.accessToken = loginInfo;
            connectManager.onStart();
            socketManager.onStart();
            // 登录时发出的LoginEvent.SUCCESS早于本服务创建, 通知也在这里开启
            notificationManager.onStart();
        }

        AppLogger.error(TAG, "im service startet");
    }

    @Override
    public void onDestroy() {
        AppLogger.error(TAG, "im service destroyed");
        // Teardown reuses the logout path, so a destroyed service leaves every manager reset.
        handleLogout();

        EventBus.getDefault()
                .unregister(this);
        // After teardown the service sends out a broadcast with a fixed action, which any receiver
        // registered for that action gets.
        sendBroadcast(new Intent("com.ibangbei.hestia.start"));
        super.onDestroy();

    }

    @Subcriber
    public void onLoginEvent(LoginEvent loginEvent) {
        // LOGOUT and TOKENINVALID fall through to the same handleLogout call; any other value is
        // ignored.
        switch (loginEvent) {
            case SUCCESS:
                connectManager.onStart();
                socketManager.onStart();
                notificationManager.onStart();
                break;
            case LOGOUT:
            case TOKENINVALID:
                handleLogout();
                break;
            default:
                break;
        }
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        return  START_STICKY;
    }

}
