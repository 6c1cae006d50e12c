/*
 * Runs when an open socket closes: it clears the client's socket so connect() will start a new
 * attempt, then tells IMSocketManager, whether or not an exception is given.
 */
package com.ixnetor.xiangyuehui.im.socket;

import com.ixnetor.xiangyuehui.im.manager.IMSocketManager;
import com.ixnetor.xiangyuehui.utils.AppLogger;
import com.koushikdutta.async.callback.CompletedCallback;

class DisconnectCallback implements CompletedCallback {
    final ConnectCallback owner;

    DisconnectCallback(ConnectCallback owner) {
        this.owner = owner;
    }

    @Override
    public void onCompleted(Exception ex) {
        owner.owner.socket = null;
        AppLogger.error("-----","----------");
        IMSocketManager.instance().onSocketServerDisConnected();
    }
}
