/*
 * Timed callback for one outgoing message packet: it maps the server's reply code, a failure or a
 * timeout onto the entity's status and reports that through MessageManager.updateSendStatus.
 * Failure and timeout take the same path: ask the socket manager to reconnect, set status 3 and
 * report ACK_MESSAGE_FAIL.
 */
package com.ixnetor.xiangyuehui.Manager;

import android.text.TextUtils;

import com.ixnetor.xiangyuehui.config.LoginEvent;
import com.ixnetor.xiangyuehui.event.MessageEvent;
import com.ixnetor.xiangyuehui.im.MessageEntity;
import com.ixnetor.xiangyuehui.im.manager.IMSocketManager;
import com.ixnetor.xiangyuehui.im.task.TimedCallback;
import com.ixnetor.xiangyuehui.utils.AppLogger;
import com.ixnetor.xiangyuehui.utils.FileUtils;

import org.simple.eventbus.EventBus;

// 消息发送回调
class MessageSendCallback extends TimedCallback {

    final MessageManager manager;
    final MessageEntity entity;

    MessageSendCallback(MessageManager manager, long timeout, MessageEntity entity) {
        super(timeout);
        this.manager = manager;
        this.entity = entity;
    }

    @Override
    public void onFailed() {
        AppLogger.debug(MessageManager.TAG, "消息包发送失败");
        // A failed or timed-out send also reconnects the socket if it is down.
        IMSocketManager.instance().reconnectSocketServer();
        entity.setStatus(3);
        manager.updateSendStatus(entity, MessageEvent.Event.ACK_MESSAGE_FAIL);
    }

    @Override
    public void onSuccess(Object response) {

        // Reply codes are compared as strings. "200" and "402" count as delivered (status 2),
        // while "210" and any unlisted code count as failed (status 3); for example, "500" falls
        // to the else branch.
        if ("200".equals(response.toString()) || "402" .equals(response.toString())){
            //发送成功
            entity.setStatus(2);
            manager.updateSendStatus(entity, MessageEvent.Event.ACK_MESSAGE_SUCCESS);
        }else if ("210".equals(response.toString())){
            entity.setStatus(3);
            manager.updateSendStatus(entity, MessageEvent.Event.ACK_MESSAGE_FAIL);
        }else if ("401".equals(response.toString())) {
            // A "401" only posts the token-invalid login event, so the entity's status is left
            // unchanged and no send-status update is made.
            EventBus.getDefault().post(LoginEvent.TOKENINVALID);
        } else {
            entity.setStatus(3);
            manager.updateSendStatus(entity, MessageEvent.Event.ACK_MESSAGE_FAIL);
        }
        // The file at saveDir is deleted after every reply, whatever its code.
        if (!TextUtils.isEmpty(entity.saveDir)) {
            FileUtils.deleteFile(entity.saveDir);
        }
    }

    @Override
    public void onTimeout() {
        AppLogger.debug(MessageManager.TAG, "消息包发送超时");
        IMSocketManager.instance().reconnectSocketServer();

        entity.setStatus(3);
        manager.updateSendStatus(entity, MessageEvent.Event.ACK_MESSAGE_FAIL);

    }
}
