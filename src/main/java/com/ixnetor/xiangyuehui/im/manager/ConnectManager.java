/*
 * Keeps the IM socket connected. A singleton listens for network changes, its own alarm broadcasts
 * and socket events from the event bus, and sends all of them into reconnect(). reconnect() checks
 * the active network and then does one of three things: it posts DISABLE, it schedules an alarm
 * with a doubling delay when a connect is already in progress, or it closes and reopens the socket
 * through IMSocketManager. connectStatus gates that whole path: onStart sets it to SUCCESS so
 * reconnects run, and reset sets it to NONE so they stop. setContext must run before onStart,
 * because every method reads mContext.
 */
package com.ixnetor.xiangyuehui.im.manager;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Handler;
import android.os.Message;
import android.os.PowerManager;
import android.util.Log;

import com.ixnetor.xiangyuehui.im.event.ConnectEvent;
import com.ixnetor.xiangyuehui.im.event.WebSocketEvent;
import com.ixnetor.xiangyuehui.pay.PayUtils;
import com.ixnetor.xiangyuehui.utils.AppLogger;

import org.simple.eventbus.EventBus;
import org.simple.eventbus.Subcriber;

//连接管理器
public class ConnectManager extends IMManager {
    static final String TAG = ConnectManager.class.getSimpleName();
    private static ConnectManager instance;
    private final int INIT_RECONNECT_INTERVAL_SECONDS = 3;//初始重连接时间间隔
    private final int MAX_RECONNECT_INTERVAL_SECONDS = 60;//最大重连接时间间隔
    private final int HANDLER_CHECK_NETWORK = 1;//处理器检测网络
    /**
     * The same action string builds the alarm intent and fills the receiver's filter, so the alarm
     * broadcast reaches onAction only while onStart's registration is active.
     */
    private final String ACTION_RECONNECT = "com.ixnetor.haorenbang.im.action.reconnect";//连接广播的动作
    /**
     * 重连时间
     */
    private int reconnectInterval = INIT_RECONNECT_INTERVAL_SECONDS;//重连接时间
    Handler handler;
    /**
     * Volatile because the receiver, the event bus and the handler all update it, while reconnect
     * reads it.
     */
    private volatile ConnectEvent connectStatus = ConnectEvent.NONE;//连接状态
    /**
     * Set when the alarm broadcast arrives and cleared when reconnect consumes it or reset runs;
     * it decides whether the reconnect goes through the wake-lock path.
     */
    private volatile boolean isAlarmTrigger = false;//时钟触发
    private BroadcastReceiver imReceiver = new BroadcastReceiver() {//广播接受者  接受一个广播,判断获取的是哪种动做
        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();//获取广播接受的动作
            AppLogger.debug("reconnect#im#receive action:%s", action);
            onAction(action, intent);
        }
    };

    public ConnectManager() {
        // The no-argument Handler binds to the Looper of the thread that constructs it, so
        // instance() must first be called on a thread that has one.
        handler = new Handler() {
            @Override
            public void handleMessage(Message msg) {
                super.handleMessage(msg);
                switch (msg.what) {
                    case HANDLER_CHECK_NETWORK:
                        // Runs 2 s after reconnect found no active network; DISABLE is posted only
                        // if the network is still missing, otherwise nothing happens here.
                        if (!PayUtils.isNetworkAvailable(mContext)) {//进行网络判断
                            AppLogger.debug(TAG, "reconnect#handleMessage#网络依旧不可用");
                            EventBus.getDefault().post(ConnectEvent.DISABLE);
                        }
                        break;
                }
            }
        };
	}

    /**
     * 收到系统的时间事件之后,尝试重连
     */
    private void handleReconnectServer() {
        AppLogger.debug(TAG, "reconnect#handleReconnectServer#定时任务触发");
        PowerManager powerManager = (PowerManager) mContext.getSystemService(Context.POWER_SERVICE);
        // A partial wake lock keeps the CPU running while a reconnect is started from an alarm
        // wake-up; it is released as soon as reconnectSocketServer returns, so it covers only that
        // call.
        PowerManager.WakeLock wakeLock = powerManager.newWakeLock(PowerManager.PARTIAL_WAKE_LOCK, "teamtalk_reconnecting_wakelock");//创建锁
        wakeLock.acquire();//申请设备电源锁
        IMSocketManager.instance().reconnectSocketServer();//获取唯一实例,重新连接
        AppLogger.debug(TAG, "reconnect#trigger event reconnecting");
        wakeLock.release();//释放电源锁
    }

    /**
     * 增加重连的时间间隔 指数增长
     */
    private void incrementReconnectInterval() {
        // Starting from 3, successive calls give 6, 12, 24, 48 and then 96; 96 is at or above 60,
        // so the next call clamps it to 60, and it stays there.
        if (reconnectInterval >= MAX_RECONNECT_INTERVAL_SECONDS) {
            reconnectInterval = MAX_RECONNECT_INTERVAL_SECONDS;
        } else {
            reconnectInterval *= 2;
        }
    }

    //唯一实例
    public static ConnectManager instance() {
        // Taking the class lock means only one instance is ever created, even when several threads
        // ask at once.
        synchronized (ConnectManager.class) {
            if (instance == null) {
                instance = new ConnectManager();
            }
            return instance;
        }
    }

    //是否正在重新连接
    private boolean isReconnecting() {
        // A connect is treated as in progress exactly when IMSocketManager reports
        // CONNECTING_MSG_SERVER.
        return IMSocketManager.instance().getSocketStatus().equals(WebSocketEvent.CONNECTING_MSG_SERVER);
    }
    /**
     * 重置重连的时间
     */
    private void resetReconnectTime() {
        reconnectInterval = INIT_RECONNECT_INTERVAL_SECONDS;
    }

    // 定时发送重连广播
    private void scheduleReconnect(int seconds) {
        AppLogger.debug(TAG, "reconnect#scheduleReconnect after %d seconds", seconds);
        Intent intent = new Intent(ACTION_RECONNECT);
        // FLAG_CANCEL_CURRENT cancels any earlier PendingIntent for this action, so an alarm set
        // with it no longer fires and only the latest schedule counts.
        PendingIntent pi = PendingIntent.getBroadcast(mContext, 0 /* no requestCode */, intent,
                PendingIntent.FLAG_CANCEL_CURRENT);
        if (pi == null) {
            AppLogger.error(TAG, "reconnect#pi is null");
            return;
        }
        AlarmManager am = (AlarmManager) mContext.getSystemService(Context.ALARM_SERVICE);
        // RTC_WAKEUP wakes the device at wall-clock time; for example, 6 seconds gives now plus
        // 6000 ms.
        am.set(AlarmManager.RTC_WAKEUP, System.currentTimeMillis() + seconds * 1000, pi);
    }

    //接受者的  动作
    public void onAction(String action, Intent data) {
        AppLogger.debug(TAG, "reconnect#onAction action:%s", action);
        // The action must not be null, because equals is called on it.
        if (action.equals(ConnectivityManager.CONNECTIVITY_ACTION)) {
            AppLogger.debug(TAG, "reconnect#onAction#网络状态发生变化!!");
            reconnect();
        } else if (action.equals(ACTION_RECONNECT)) {
            // Marks the next reconnect as alarm-driven, so it runs through handleReconnectServer
            // with a wake lock.
            isAlarmTrigger = true;
            reconnect();
        }
    }

    @Override
    public void onStart() {
        resetReconnectTime();//重置重连时间
        connectStatus = ConnectEvent.SUCCESS;// 已登录: 首次连接失败也要重连; 只有 reset 后的 NONE 不再重连
        // The singleton instance is registered, and reset unregisters that same instance, so
        // onWebSocketEvent receives socket events only between onStart and reset.
        EventBus.getDefault().register(instance);//注册总线
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction(ACTION_RECONNECT);
        intentFilter.addAction(ConnectivityManager.CONNECTIVITY_ACTION);//添加一个事件  设备网络连通性改变的动作 net.conn
        mContext.registerReceiver(imReceiver, intentFilter);//注册这个事件
    }

    @Override
    public void register() {

    }

    @Subcriber
    public void onWebSocketEvent(WebSocketEvent event) {
        switch (event) {
            case CONNECT_MSG_SERVER_SUCCESS://socket连接成功
                /** 心跳检测 */
                HeartBeatManager.instance().onStart();
                // The backoff interval is not reset here; only onStart resets it.
                connectStatus = ConnectEvent.SUCCESS;
                break;
            case MSG_SERVER_DISCONNECTED://链接关闭或者失败
            case CONNECT_MSG_SERVER_FAILED:
                /** 停止心跳检测 */
                HeartBeatManager.instance().onSocketServerDisconnect();
                // A dropped connection and a failed attempt take the same reconnect path.
                reconnect();
                break;
        }
    }

    public void reconnect() {
        ConnectivityManager connectivityManager = (ConnectivityManager) mContext.getSystemService
                (Context.CONNECTIVITY_SERVICE);//网络管理器
        NetworkInfo networkInfo = connectivityManager.getActiveNetworkInfo();// 网络信息
        // With no active network the status becomes DISABLE, and the 2 s handler check decides
        // whether to notify.
        if (networkInfo == null) {
            connectStatus = ConnectEvent.DISABLE; // 没有网
            handler.sendEmptyMessageDelayed(HANDLER_CHECK_NETWORK, 2000);//延迟2秒 检查网络
        }else{//有网络
            // Serializes reconnect calls that arrive from the receiver, the event bus and the
            // handler.
            synchronized (this) {// 设置为同步状态
                if (networkInfo.isAvailable()) {// 网络可用,
                    // Nothing happens when the status is NONE (before onStart or after reset) or
                    // when the socket is already connected.
                    if (connectStatus != ConnectEvent.NONE&& !IMSocketManager.instance().isSocketConnect()) {// 连接不成功
                        // While a connect is in flight, no second one is started; an alarm is
                        // pushed further out instead, for example interval 3 becomes an alarm in 6
                        // s.
                        if (isReconnecting()) {// 是否正在连接
                            AppLogger.debug(TAG, "reconnect#正在重连中..");
                            incrementReconnectInterval();
                            scheduleReconnect(reconnectInterval);
                            AppLogger.debug(TAG, "reconnect#tryReconnect#下次重练时间间隔:%d", reconnectInterval);
                        } else {
                            // Any existing socket is closed before a new connect is started.
                            IMSocketManager.instance().disconnectSocketServer(); // 关闭socket连接
                            if (isAlarmTrigger) {
                                // The flag is cleared before use, so later reconnects that are not
                                // from an alarm skip the wake lock.
                                isAlarmTrigger = false; // 复原时钟
                                AppLogger.debug(TAG, "reconnect#定时器触发重连。。。");
                                handleReconnectServer();
                            } else {
                                AppLogger.debug(TAG, "reconnect#正常重连，非定时器");
                                IMSocketManager.instance().reconnectSocketServer();
                            }
                        }
                    } else {
                        AppLogger.info(TAG, "reconnect#无需启动重连程序");
                    }
                } else { // 网络不可用,
                    AppLogger.debug(TAG, "reconnect#网络不可用!! 通知上层");
                    // When a network exists but is unavailable, subscribers are notified at once
                    // rather than after the 2 s check.
                    connectStatus = ConnectEvent.DISABLE;
                    EventBus.getDefault().post(ConnectEvent.DISABLE);//发送连接状态,  断网
                }
            }
        }
    }

    @Override
    public void reset() {
        try{
            // If either unregister throws, the remaining steps, including setting the status to
            // NONE, are skipped and only a log is written.
            EventBus.getDefault().unregister(instance);
            mContext.unregisterReceiver(imReceiver);
            // NONE makes reconnect do nothing; alarms already set are not cancelled, but the
            // receiver is gone, so they are not handled.
            connectStatus = ConnectEvent.NONE;
            isAlarmTrigger = false;
            Log.d(TAG, "reconnect#reset stop");
        }catch (Exception e){
            Log.e(TAG, "reconnect#reset error:%s", e.getCause());
        }

    }



}
