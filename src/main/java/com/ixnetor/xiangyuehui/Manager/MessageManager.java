/*
 * Routes instant messages between the socket layer, the chat database, the in-memory cache and the
 * EventBus. Incoming chat and notification bodies are parsed from JSON, marked as received,
 * attached to an existing or new session, stored and announced. Each receive method returns the
 * message uuid, which buildReceipt can place in a receipt. Outgoing messages are stored and then
 * encoded onto the socket, while image and audio messages are stored and then queued as upload
 * tasks. saveMessage is the shared path: it runs sender bookkeeping for others' messages, derives
 * size or length metadata from the content, and inserts or updates by id.
 */
package com.ixnetor.xiangyuehui.Manager;

import android.os.Handler;
import android.text.TextUtils;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.ixnetor.xiangyuehui.net.ApiService;
import com.ixnetor.xiangyuehui.doMain.ReceiptInfo;
import com.ixnetor.xiangyuehui.entity.PrivateLetterEntity;
import com.ixnetor.xiangyuehui.entity.SessionEntity;
import com.ixnetor.xiangyuehui.event.MessageEvent;
import com.ixnetor.xiangyuehui.im.MessageEntity;
import com.ixnetor.xiangyuehui.im.manager.IMManager;
import com.ixnetor.xiangyuehui.im.manager.IMSocketManager;
import com.ixnetor.xiangyuehui.im.packet.MessageEncoder;
import com.ixnetor.xiangyuehui.db.ChatDbManager;
import com.ixnetor.xiangyuehui.session.AppSession;
import com.ixnetor.xiangyuehui.session.MessageCache;
import com.ixnetor.xiangyuehui.task.AudioUploadTask;
import com.ixnetor.xiangyuehui.task.ImageUploadTask;
import com.ixnetor.xiangyuehui.utils.AppLogger;
import com.ixnetor.xiangyuehui.utils.AppUtils;
import com.ixnetor.xiangyuehui.utils.MessageUtils;
import com.ixnetor.xiangyuehui.utils.PrefUtils;

import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

import org.simple.eventbus.EventBus;

public class MessageManager extends IMManager {
    static String TAG = MessageManager.class.getSimpleName();
    private static MessageManager instance;
    /**
     * One handler shared by every image and audio upload task created here.
     */
    private static Handler handler = new MessageHandler();

    /**
     * Lazily creates the single instance under the class lock, so concurrent first calls get the
     * same object.
     */
    public static MessageManager getInstance() {
        synchronized (MessageManager.class) {
            if (instance == null) {
                instance = new MessageManager();
            }
            return instance;
        }
    }

    /**
     * Own user id, refreshed from AppSession at the start of each receive method rather than
     * relying on the value set in register.
     */
    private long currentUserId;

    @Override
    public void onStart() {

    }

    @Override
    public void reset() {

    }


    @Override
    public void register() {
        this.currentUserId = AppSession.getInstance().getSelfId();
    }

    /**
     * Handles one incoming chat body and returns its uuid. Messages sent by the current user
     * return early without being stored or announced.
     */
    public String onChatMessageReceived(int msgType, String body) {
        // 逻辑层接收消息
        currentUserId = AppSession.getInstance().getSelfId();

        // Only fields marked with @Expose are read from the body.
        final Gson gson = new GsonBuilder().excludeFieldsWithoutExposeAnnotation().create();
        MessageEntity entity = gson.fromJson(body, MessageEntity.class);


        // The type comes from the packet, not the body, and decides the peer and session type
        // below.
        entity.msgType = msgType;

        if (entity.getFromId() == currentUserId) {
            return entity.getUuid();
        }
        // Must run after msgType is set, since displayType is derived from the whole message and
        // saveMessage depends on it.
        updateMessageStatus(entity);

        //构建会话实体
        long peerId = getSessionPeerId(entity);
        // Example: msgType 1 from user 42 gives peer 42 and session type 1; msgType 3 addressed to
        // id 7 gives peer 7 and session type 2.
        int sessionType = toSessionType(msgType);


        SessionEntity sessionEntity = ChatDbManager.getInstance().getSession(peerId, sessionType);
        // A new session exists only in memory until updateSession saves it below.
        if (sessionEntity == null) {
            sessionEntity = createSession(peerId, sessionType);
        }


        // The unread count grows only when this session is not the one currently open.
        if (!sessionEntity.sessionId.equals(MessageCache.getInstance().getCurrentSessionId())) {
            sessionEntity.unReadCount++;
        }
        sessionEntity.deleteFlag = 0;
        sessionEntity.setStatus(2);
        // Direct sessions (type 1) take the sender's name and avatar on every message.
        if (sessionEntity.sessionType == 1) {
            sessionEntity.setName(entity.fromName);
            sessionEntity.setAvatar(entity.avatar);
        } else if (sessionEntity.sessionType == 2) {
        }

        // The session id must be on the message before it is cached and saved, so it is stored
        // under its session.
        entity.sessionId = sessionEntity.getSessionId();

        // Saving the session first gives a new session its database id.
        updateSession(sessionEntity, entity);
        MessageCache.getInstance().addMessage(entity);
        saveMessage(entity);

        AppLogger.error("收到的消息", entity.content);
        // The first event carries the message and session; the second asks listeners to recount
        // unread messages.
        EventBus.getDefault().post(new MessageEvent(MessageEvent.Event.CHAT_MESSAGE_RECV, entity, sessionEntity));

        EventBus.getDefault().post(new MessageEvent(MessageEvent.Event.COUNT_UNREAD_MESSAGE));

        return entity.getUuid();
    }

    /**
     * Encodes a receipt with result 200 for the given id under the given protocol header, using
     * encoder type 0.
     */
    public String buildReceipt(String pduHeader, String id) {
        MessageEncoder messageEncoder = new MessageEncoder(0);
        messageEncoder.setProtocolHeader(pduHeader);

        ReceiptInfo receiptInfo = new ReceiptInfo();
        receiptInfo.id = id;
        receiptInfo.result = 200;
        return messageEncoder.encode(receiptInfo);

    }

    /**
     * Saves the message and its session, then sends at once. With no session passed, it is looked
     * up by the message's sessionId and must exist.
     */
    public void sendMessageWithSession(SessionEntity sessionEntity, MessageEntity message) {
        if (sessionEntity == null) {
            String sessionId = message.getSessionId();
            sessionEntity = ChatDbManager.getInstance().getSessionByKey(sessionId);
        }
        // updateSession later replaces this updateTime with the current time.
        sessionEntity.updateTime = message.createTime;
        sessionEntity.status = message.status;
        sessionEntity.unReadCount = 0;

        message.timestamp = AppUtils.getCurrentDateTime();
        // For a new row, saveMessage resets createTime from the parsed timestamp.
        message.createTime = System.currentTimeMillis();
        message.sessionId = sessionEntity.sessionId;
        message.isRead = 1;
        message.ownerId = AppSession.getInstance().getSelfId();

        saveMessage(message);
        updateSession(sessionEntity, message);
        sendMessageEntity(message);
    }

    //发送消息
    public void sendMessageEntity(MessageEntity data) {
        // Sets a per-recipient chat flag, encodes with the message's own type and sends keyed by
        // uuid. MessageSendCallback receives this manager, the 10000 timeout value and the
        // message.
        PrefUtils.putBoolean(mContext, "isChatMsg" + data.toId, true);
        IMSocketManager socketManager = IMSocketManager.instance();
        String messageEncode = new MessageEncoder(data.msgType).encode(data);
        long sendTimeout = 10000;
        socketManager.sendMessage(data.uuid, messageEncode, new MessageSendCallback(this, sendTimeout, data));

    }

    // 更新消息状态并同步到会话
    void updateSendStatus(MessageEntity message, MessageEvent.Event event) {
        // Persists the message's new status, copies it onto its session and posts the given event.
        // The session must exist for the message's sessionId.
        ChatDbManager.getInstance().updateMessage(message);
        SessionEntity sessionEntity = ChatDbManager.getInstance().getSessionByKey(message.getSessionId());
        sessionEntity.status = message.status;
        ChatDbManager.getInstance().saveSession(sessionEntity);
        EventBus.getDefault().post(new MessageEvent(event, message));
    }

    void onIgnored(Object message) {

    }

    /**
     * Re-saves and resends a message. Null is ignored, and any other value must be a
     * MessageEntity.
     */
    void handleSendResult(Object message) {
        if (message != null) {
            MessageEntity messageEntity = (MessageEntity) message;
            saveMessage(messageEntity);

            sendMessageEntity(messageEntity);

        }
    }

    /**
     * Handles a notification body and returns its uuid. Types 9 and 11 only set a per-user
     * preference flag and post an event, with no session or stored message.
     */
    public String onNotificationReceived(int msgType, String body) {
        // 逻辑层接收消息
        currentUserId = AppSession.getInstance().getSelfId();
        final Gson gson = new GsonBuilder().excludeFieldsWithoutExposeAnnotation().create();
        MessageEntity entity = gson.fromJson(body, MessageEntity.class);

        if (entity.getFromId() == currentUserId) {
            return entity.getUuid();
        }

        if (msgType == 9) {
            // The key is per user; for user 42 it becomes "attention_update42".
            PrefUtils.putBoolean(mContext, "attention_update" + currentUserId, true);
            EventBus.getDefault().post(new MessageEvent(MessageEvent.Event.MESSAGE_NOTIFICATION_ATTENTION_UPDATE));
            return entity.uuid;
        }

        if (msgType == 11) {
            PrefUtils.putBoolean(mContext, "notification_auth" + currentUserId, true);
            EventBus.getDefault().post(new MessageEvent(MessageEvent.Event.MESSAGE_NOTIFICATION_AUTH));
            return entity.uuid;
        }

        // Unlike the chat path, msgType is assigned only after the early returns.
        entity.msgType = msgType;
        updateMessageStatus(entity);

        long peerId = getSessionPeerId(entity);
        int sessionType = toSessionType(msgType);


        SessionEntity sessionEntity = ChatDbManager.getInstance().getSession(peerId, sessionType);
        if (sessionEntity == null) {
            sessionEntity = createSession(peerId, sessionType);
        }


        if (!sessionEntity.sessionId.equals(MessageCache.getInstance().getCurrentSessionId())) {
            sessionEntity.unReadCount++;
        }
        sessionEntity.setStatus(2);
        // Notification sessions get fixed titles and an empty avatar, and other types keep their
        // current name.
        if (sessionEntity.sessionType == 3) {
            sessionEntity.name = "群通知";
            sessionEntity.avatar = "";
        } else if (sessionEntity.sessionType == 5) {
            sessionEntity.name = "评价通知";
            sessionEntity.avatar = "";
        } else if (sessionEntity.sessionType == 4) {
            sessionEntity.name = "新朋友";
            sessionEntity.avatar = "";
        } else if (sessionEntity.sessionType == 6) {
            sessionEntity.name = "好友点赞";
            sessionEntity.avatar = "";
        } else if (sessionEntity.sessionType == 1) {
            sessionEntity.name = entity.fromName;
            sessionEntity.avatar = entity.avatar;
        }

        entity.sessionId = sessionEntity.getSessionId();

        updateSession(sessionEntity, entity);
        MessageCache.getInstance().addMessage(entity);
        saveMessage(entity);
        EventBus.getDefault().post(new MessageEvent(MessageEvent.Event.CHAT_MESSAGE_RECV, entity, sessionEntity));

        EventBus.getDefault().post(new MessageEvent(MessageEvent.Event.COUNT_UNREAD_MESSAGE));

        return entity.getUuid();
    }

    /**
     * Normalises a received message: status 2, owner set to the current user, and a null ext
     * replaced by an empty string.
     */
    private void updateMessageStatus(MessageEntity messageEntity) {
        // Emptied so that saveMessage rebuilds expand from the content.
        messageEntity.expand = "";
        messageEntity.saveDir = "";
        messageEntity.status = 2;
        messageEntity.ownerId = AppSession.getInstance().getSelfId();
        if (messageEntity.ext == null) {
            messageEntity.ext = "";
        }
        messageEntity.displayType = MessageUtils.getMessageTypeCode(messageEntity);
    }

    /**
     * Types 2 to 12 use the target id as peer, types 1 and 13 use the sender id, and any other
     * type yields 0.
     */
    private long getSessionPeerId(MessageEntity messageEntity) {
        long peerId = 0;
        if ((messageEntity.msgType == 2) ||
                (messageEntity.msgType == 3) ||
                (messageEntity.msgType == 5) ||
                (messageEntity.msgType == 4) ||
                (messageEntity.msgType == 6) ||
                (messageEntity.msgType == 12) ||
                (messageEntity.msgType == 11) ||
                (messageEntity.msgType == 10) ||
                (messageEntity.msgType == 7) ||
                (messageEntity.msgType == 8) ||
                (messageEntity.msgType == 9)) {

            peerId = messageEntity.getToId();
        } else if ((messageEntity.msgType == 1) ||
                (messageEntity.msgType == 13)) {
            peerId = messageEntity.getFromId();
        }
        return peerId;

    }

    /**
     * Maps 1 and 13 to 1, 2 through 6 to 2, 7 to 4, 8 to 6, 10 to 5 and 12 to 3. Types 9, 11 and
     * unknown types give 0.
     */
    private int toSessionType(int msgType) {
        int sessionType = 0;
        switch (msgType) {
            case 1:
            case 13:
                sessionType = 1;
                break;
            case 2:
            case 3:
            case 4:
            case 5:
            case 6:
                sessionType = 2;
                break;
            case 7:
                sessionType = 4;
                break;
            case 8:
                sessionType = 6;
                break;
            case 10:
                sessionType = 5;
                break;
            case 12:
                sessionType = 3;
                break;
            default:
                break;
        }
        return sessionType;
    }

    /**
     * Shared preparation for media sends: clears unread, copies the message status to the session,
     * and stamps the message with the time, session, read flag and owner. It must run before
     * saveMessage so the new row gets the right session and timestamp.
     */
    private void fillSessionFromMessage(SessionEntity sessionEntity, MessageEntity message) {
        sessionEntity.updateTime = message.createTime;
        sessionEntity.status = message.status;
        sessionEntity.unReadCount = 0;

        message.timestamp = AppUtils.getCurrentDateTime();
        message.createTime = System.currentTimeMillis();
        message.sessionId = sessionEntity.sessionId;
        message.isRead = 1;
        message.ownerId = AppSession.getInstance().getSelfId();
    }

    /**
     * Stores the message and refreshes its session, then queues an ImageUploadTask with the shared
     * handler. Nothing is written to the socket here.
     */
    public void enqueueImageUpload(SessionEntity sessionEntity, MessageEntity message) {
        if (sessionEntity == null) {
            String sessionId = message.getSessionId();
            sessionEntity = ChatDbManager.getInstance().getSessionByKey(sessionId);
        }


        fillSessionFromMessage(sessionEntity, message);
        saveMessage(message);
        updateSession(sessionEntity, message);


        ImageUploadTask task = new ImageUploadTask(handler, message);
        TaskScheduler.getInstance().addTask(task);


    }

    /**
     * Same sequence as enqueueImageUpload, but it queues an AudioUploadTask.
     */
    public void enqueueAudioUpload(SessionEntity sessionEntity, MessageEntity message) {
        if (sessionEntity == null) {
            String sessionId = message.getSessionId();
            sessionEntity = ChatDbManager.getInstance().getSessionByKey(sessionId);
        }

        fillSessionFromMessage(sessionEntity, message);
        saveMessage(message);
        updateSession(sessionEntity, message);

        AudioUploadTask task = new AudioUploadTask(handler, message);
        TaskScheduler.getInstance().addTask(task);
    }

    /**
     * Messages from other users go through handleIncoming first. Then metadata is derived into
     * expand, and the row is updated or inserted.
     */
    private void saveMessage(MessageEntity message) {
        if (message.fromId != AppSession.getInstance().getSelfId()) {
            handleIncoming(message);
        }

        String content = message.getContent();
        String imageSize = "";

        // For display type 1, the text between "_size" and the last four characters is width x
        // height. Example: "pic_size640x480.jpg" gives "640x480", so expand becomes
        // {"imgw":640,"imgh":480}.
        if (!"".equals(content) && message.getDisplayType() == 1) {
            imageSize = content.substring(content.indexOf("_size") + 5, content.length() - 4);
            String size[] = imageSize.split("x");
            Gson gson = new GsonBuilder().enableComplexMapKeySerialization().create();
            Map<String, Object> map = new HashMap<>();
            if (size.length == 2 && AppUtils.isNumeric(size[0]) && AppUtils.isNumeric(size[1])) {
                map.put("imgw", Integer.parseInt(size[0]));
                map.put("imgh", Integer.parseInt(size[1]));
                message.setExpand(gson.toJson(map));
            }
            // If parsing fails and expand is still empty, a 200 by 200 default is stored, while an
            // existing non-empty expand is kept.
            if (TextUtils.isEmpty(message.getExpand())) {
                map.put("imgw", 200);
                map.put("imgh", 200);
                message.setExpand(gson.toJson(map));
            }
        } else if (!"".equals(content) && message.getDisplayType() == 2) {
            // For display type 2, the text between "_length" and the last four characters holds
            // the seconds. "v_length12.amr" gives {"sec":12}, and non-numeric text gives 0.
            String audioLength = content.substring(content.indexOf("_length") + 7, content.length() - 4);
            Gson gson = new GsonBuilder().enableComplexMapKeySerialization().create();
            Map<String, Object> map = new HashMap<>();
            if (AppUtils.isNumeric(audioLength)) {
                map.put("sec", Integer.parseInt(audioLength));
            } else {
                map.put("sec", 0);
            }
            message.setExpand(gson.toJson(map));
        }
        // A positive id means the row already exists and is updated in place.
        if (message.id != null && message.id > 0) {
            ChatDbManager.getInstance().updateMessage(message);
        } else {
            // New rows take createTime from the parsed timestamp string, and the generated id is
            // then stored on the message.
            message.setCreateTime(AppUtils.parseDateTime(message.getTimestamp()));

            long id = ChatDbManager.getInstance().saveMessage(message);
            message.setId(id);
        }


    }

    /**
     * Every session save stamps the current time, clears deleteFlag and refreshes the preview. It
     * keeps the id returned by the database, so a newly created session gets its id here.
     */
    private void updateSession(SessionEntity sessionEntity, MessageEntity message) {
        sessionEntity.updateTime = System.currentTimeMillis();
        sessionEntity.deleteFlag = 0;

        String messagePreview = MessageUtils.getMessagePreview(message);
        sessionEntity.setRecentMsg(messagePreview);

        long id = ChatDbManager.getInstance().saveSession(sessionEntity);
        sessionEntity.setId(id);
    }


    /**
     * Builds an unsaved session keyed by a random UUID, which updateSession persists.
     */
    private SessionEntity createSession(long peerId, int sessionType) {
        SessionEntity sessionEntity = new SessionEntity();
        sessionEntity.setSessionId(UUID.randomUUID().toString());
        sessionEntity.setTargetId(peerId);
        sessionEntity.setSessionType(sessionType);
        return sessionEntity;
    }

    /**
     * UserInfoCallback receives this manager with the vip flag and letter type, and the empty
     * second argument is passed unchanged.
     */
    private void fetchSenderInfo(long senderId, int letterType, int vipFlag) {
        AppLogger.error("type", vipFlag + "------------------");
        ApiService.fetchGuestInformation(senderId, "", new UserInfoCallback(this, vipFlag, letterType));

    }

    /**
     * Display types 11 to 20 update the private-letter list. All other types set a chat flag for
     * the sender and either update the known last contact or fetch the sender's info.
     */
    private void handleIncoming(MessageEntity message) {
        AppLogger.error("---传递信息.....", message.toString());
        if (message.displayType == 11 ||
                message.displayType == 12 ||
                message.displayType == 13 ||
                message.displayType == 14 ||
                message.displayType == 15 ||
                message.displayType == 16 ||
                message.displayType == 17 ||
                message.displayType == 18 ||
                message.displayType == 20 ||
                message.displayType == 19
                ) {
            // If a letter of this type already exists, only setPrivateLetterUnread is called with
            // false for the sender, then the two refresh posts follow. Otherwise a new letter is
            // built.
            if (ChatDbManager.getInstance().getPrivateLetterByType(message.displayType) != null) {
                ChatDbManager.getInstance().setPrivateLetterUnread(false, Long.valueOf(message.fromId));
                // Tagged posts: "1" to the bottom-bar unread tag, then an empty string to the
                // letter-list refresh tag.
                EventBus.getDefault().post("1", "buttom.tag.update.unread.msg");
                EventBus.getDefault().post("", "privateletterfragment.tag.list.refush");
            } else {
                applyVipUpdate(message);
            }
        } else {
            PrefUtils.putBoolean(mContext, "isChatMsg" + message.fromId, true);
            if (ChatDbManager.getInstance().getLastContact(message.fromId) != null) {
                ChatDbManager.getInstance().setLastContactUnread(false, message.fromId);
                EventBus.getDefault().post("1", "buttom.tag.update.unread.msg");
                EventBus.getDefault().post("", "privateletterfragment.tag.list.refush");
            } else {
                // message.type is passed as the vip flag and displayType as the letter type.
                fetchSenderInfo(message.fromId, message.displayType, message.type);
            }
        }

    }

    /**
     * Sets cached user-info flags by display type: 14 sets vip_level, 15 pic_auth, 19
     * write_letter, and 20 both vip_level and write_letter. Other types change no flag but still
     * save a letter.
     */
    private void applyVipUpdate(MessageEntity message) {
        if (message.displayType == 14) {
            AppSession.getInstance().getUserInfo().vip_level = 1;
        } else if (message.displayType == 15) {
            AppSession.getInstance().getUserInfo().pic_auth = 1;
        } else if (message.displayType == 19) {
            AppSession.getInstance().getUserInfo().write_letter = 1;
        } else if (message.displayType == 20) {
            AppSession.getInstance().getUserInfo().vip_level = 1;
            AppSession.getInstance().getUserInfo().write_letter = 1;
        }
        // The letter copies the sender's id, name, avatar, content and createTime, while age and
        // height are fixed strings.
        PrivateLetterEntity mPrivateLetter = new PrivateLetterEntity();
        mPrivateLetter.user_id = message.fromId;
        mPrivateLetter.avatar = message.avatar;
        mPrivateLetter.vipResult = message.content;
        mPrivateLetter.age = "20";
        mPrivateLetter.shengao = "175cm";
        mPrivateLetter.nickname = message.fromName;
        mPrivateLetter.time = message.createTime;
        mPrivateLetter.type = message.displayType;
        mPrivateLetter.unReaded = false;
        ChatDbManager.getInstance().savePrivateLetter(mPrivateLetter);
        EventBus.getDefault().post("1", "buttom.tag.update.unread.msg");
        EventBus.getDefault().post("", "privateletterfragment.tag.list.refush");
    }
}
