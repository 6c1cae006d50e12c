/*
 * Carries one message-related notification: an Event kind plus, depending on which constructor was
 * used, a MessageEntity and a SessionEntity. Fields the chosen constructor does not take stay
 * null, so a receiver should check getEvent before reading the message or session. There are no
 * setters; the getters return the stored references.
 */
package com.ixnetor.xiangyuehui.event;

import com.ixnetor.xiangyuehui.entity.SessionEntity;
import com.ixnetor.xiangyuehui.im.MessageEntity;

public class MessageEvent {

    private MessageEntity msg;
    private SessionEntity session;
    private Event event;

    public MessageEvent(Event event) {
        this.event = event;
    }
    public MessageEvent(Event event, MessageEntity msg) {
        this.event = event;
        this.msg = msg;
    }
    public MessageEvent(Event event, MessageEntity msg, SessionEntity session) {
        this.event = event;
        this.msg = msg;
        this.session = session;
    }

    public Event getEvent() {
        return event;
    }

    public MessageEntity getMessage(){
        return msg;
    }

    public SessionEntity getSession(){
        return session;
    }

    public enum Event{
        CHAT_MESSAGE_RECV,
        COUNT_UNREAD_MESSAGE,
        MESSAGE_NOTIFICATION_ATTENTION_UPDATE,
        MESSAGE_NOTIFICATION_AUTH,
        CLEAR_MINE_UNREAD,
        ACK_MESSAGE_SUCCESS,
        ACK_MESSAGE_FAIL
    }
}
