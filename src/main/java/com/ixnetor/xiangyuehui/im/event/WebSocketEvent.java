/*
 * Socket lifecycle states: ConnectManager starts the heartbeat on a successful connect and calls
 * reconnect on a failure or a disconnect.
 */
package com.ixnetor.xiangyuehui.im.event;

//服务状态
public enum WebSocketEvent {

    NONE,
    /**
     * webSocket开始连接
     */
    CONNECTING_MSG_SERVER,
    /**
     * WebSocket连接成功
     */
    CONNECT_MSG_SERVER_SUCCESS,
    /**
     * WebSocket连接失败
     */
    CONNECT_MSG_SERVER_FAILED,
    /**
     * webSocket断开连接
     */
    MSG_SERVER_DISCONNECTED

}
