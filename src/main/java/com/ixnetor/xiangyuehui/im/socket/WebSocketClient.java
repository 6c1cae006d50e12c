/*
 * Wraps one WebSocket to the IM server. connect starts an asynchronous attempt whose result
 * arrives in ConnectCallback, send and isConnected work on the stored socket, and disconnect
 * closes it. The closed flag is set only by disconnect and never cleared in this class, so a
 * disconnected instance drops any later connect results.
 */
package com.ixnetor.xiangyuehui.im.socket;

import com.ixnetor.xiangyuehui.config.AppConfig;
import com.ixnetor.xiangyuehui.utils.AppLogger;
import com.koushikdutta.async.http.AsyncHttpClient;
import com.koushikdutta.async.http.WebSocket;

//执行socket
public class WebSocketClient extends Thread {

    WebSocket socket;
    boolean closed;

    // 连接WebScocket服务器
    public void connect() {
        if (socket == null || (socket != null && !socket.isOpen())) {
            // The call returns at once; the socket is stored only when ConnectCallback succeeds.
            AsyncHttpClient.getDefaultInstance().websocket("ws://" + AppConfig.imHost() + ":9001/websocket/cowboy", null, new ConnectCallback(this));
        }
    }

    /**
     * 将JSON数据帧传递到套接字的另一端
     */
    public void send(String message) {
        // Messages sent while there is no open socket are dropped silently.
        if (socket != null && socket.isOpen()) {
            socket.send(message);
        }
    }

    public synchronized void disconnect() {
        closed = true;
        if (socket != null) {
            socket.close();
            AppLogger.error("----+++___", "+++___+++___");
        }
        socket = null;

    }

    public boolean isConnected() {
        if (socket != null) {
            return socket.isOpen();
        }
        return false;
    }

    @Override
    public void run() {
        this.connect();
    }
}
