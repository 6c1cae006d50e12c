/*
 * Forwards every text frame received on the socket to IMSocketManager.packetDispatch after logging
 * it; it holds its ConnectCallback but does not use it.
 */
package com.ixnetor.xiangyuehui.im.socket;

import com.ixnetor.xiangyuehui.im.manager.IMSocketManager;
import com.ixnetor.xiangyuehui.utils.AppLogger;
import com.koushikdutta.async.http.WebSocket;

class MessageCallback implements WebSocket.StringCallback {
    final ConnectCallback owner;

    MessageCallback(ConnectCallback owner) {
        this.owner = owner;
    }

    @Override
    public void onStringAvailable(String message) {
        AppLogger.debug("webScoket连接成功", message.toString());
        IMSocketManager.instance().packetDispatch(message);//分发收到的消息
    }
}
