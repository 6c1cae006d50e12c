/*
 * Handles the result of a WebSocketClient's connect attempt while holding the client's lock, so it
 * cannot interleave with disconnect(). A closed client discards the result, a failure is reported
 * to IMSocketManager, and a success stores the socket, reports it, and then attaches the message
 * and close callbacks.
 */
package com.ixnetor.xiangyuehui.im.socket;

import com.ixnetor.xiangyuehui.im.manager.IMSocketManager;
import com.koushikdutta.async.http.AsyncHttpClient;
import com.koushikdutta.async.http.WebSocket;

class ConnectCallback implements AsyncHttpClient.WebSocketConnectCallback {
    final WebSocketClient owner;

    ConnectCallback(WebSocketClient owner) {
        this.owner = owner;
    }

    @Override
    public void onCompleted(Exception ex, WebSocket client) {
        synchronized (owner) {
            if (owner.closed) { // disconnected while connecting (logout, or replaced): not wanted, not reported
                if (client != null) client.close();
                return;
            }
            if (ex != null) {
                ex.printStackTrace();
                IMSocketManager.instance().onSocketConnectFailed();
                return;
            }
            // The socket is stored before IMSocketManager is told, so isConnected already reports
            // true during that call.
            owner.socket = client;
            IMSocketManager.instance().onSocketServerConnected();
            owner.socket.setStringCallback(new MessageCallback(this));
            owner.socket.setClosedCallback(new DisconnectCallback(this));
        }
    }

}
