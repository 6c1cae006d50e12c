/*
 * Binds the socket connection to the current user and keeps it alive. onStart sends one packet at
 * once, then repeats it every 30 seconds from a main-thread Handler. Each packet carries a new
 * UUID as its "id" together with the current token. The same id is the key under which
 * IMSocketManager keeps the TimedCallback, so the server's receipt finds its way back to that
 * callback. A receipt of 401 posts LoginEvent.TOKENINVALID, and a timeout closes the socket.
 * onSocketServerDisconnect and reset stop the repeating task.
 */
package com.ixnetor.xiangyuehui.im.manager;

import android.os.Handler;
import android.os.Looper;

import com.google.gson.JsonObject;
import com.ixnetor.xiangyuehui.config.LoginEvent;
import com.ixnetor.xiangyuehui.im.packet.MessageEncoder;
import com.ixnetor.xiangyuehui.im.task.TimedCallback;
import com.ixnetor.xiangyuehui.net.AccessTokenHolder;

import org.simple.eventbus.EventBus;

import java.util.UUID;

/**
 * 心跳管理器: socket连接成功后立即发一个协议01的包(0100101{"id","token"}), 服务器据此把这条连接绑定到token的用户,
 * 并以回执(标志位1, {"id","result"})作答, 之后每隔 HEARTBEAT_INTERVAL 再发一次作心跳.
 * 回执 401 表示token无效; 回执超时说明连接已死, 关掉socket, 由 ConnectManager 重连.
 */
public class HeartBeatManager extends IMManager {

    /**
     * Created lazily inside instance() under the class lock, so every caller gets the same object
     * and shares one heartbeat chain.
     */
    private static HeartBeatManager instance;
    /**
     * In milliseconds: 30 * 1000 = 30000 ms between packets.
     */
    private static final long HEARTBEAT_INTERVAL = 30 * 1000;
    /**
     * Bound to the main looper, so heartBeat always runs on the main thread, whichever thread
     * calls onStart.
     */
    private final Handler handler = new Handler(Looper.getMainLooper());
    /**
     * Reschedules itself after every send, so the chain keeps going until
     * removeCallbacks(heartBeat) is called.
     */
    private final Runnable heartBeat = new Runnable() {
        @Override
        public void run() {
            sendHeartBeat();
            handler.postDelayed(this, HEARTBEAT_INTERVAL);
        }
    };

    public static HeartBeatManager instance() {
        synchronized (HeartBeatManager.class) {
            if (instance == null) {
                instance = new HeartBeatManager();
            }
            return instance;
        }
    }

    /** 连接成功: 先发登录包, 再定时心跳 */
    @Override
    public void onStart() {
        // Clears any chain already queued, so calling onStart twice cannot leave two chains
        // running at double the rate.
        handler.removeCallbacks(heartBeat);
        // The first packet goes out at once, not after the first 30-second wait.
        sendHeartBeat();
        handler.postDelayed(heartBeat, HEARTBEAT_INTERVAL);
    }

    /** 连接断开: 停止心跳 */
    public void onSocketServerDisconnect() {
        handler.removeCallbacks(heartBeat);
    }

    @Override
    public void reset() {
        handler.removeCallbacks(heartBeat);
        // Cleared here; sendHeartBeat sets it again from AccessTokenHolder on the next send.
        accessToken = null;
    }

    @Override
    public void register() {

    }

    private void sendHeartBeat() {
        // Read fresh on every send, so a token replaced after login is used from the next
        // heartbeat on.
        accessToken = AccessTokenHolder.accessToken;
        // The random id is both the JSON "id" and the callback key, so each receipt matches only
        // the packet that carries that id.
        String id = UUID.randomUUID().toString();
        JsonObject body = new JsonObject();
        body.addProperty("id", id);
        body.addProperty("token", accessToken);
        IMSocketManager.instance().sendMessage(id, new MessageEncoder(-1).encode(body), new TimedCallback() {
            @Override
            public void onSuccess(Object result) {
                // The receipt is compared by its string form, and only "401" is acted on; any
                // other result is ignored.
                if ("401".equals(result.toString())) {
                    EventBus.getDefault().post(LoginEvent.TOKENINVALID);
                }
            }

            @Override
            public void onFailed() {
                // 连接已断, ConnectManager 负责重连
            }

            @Override
            public void onTimeout() {
                // No receipt arrived in time, so the connection is treated as dead and closed.
                IMSocketManager.instance().disconnectSocketServer();
            }
        });
    }
}
