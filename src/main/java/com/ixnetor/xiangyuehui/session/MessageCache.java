/*
 * Caches chat messages in memory, grouped by session id, behind a lazily created single instance.
 * It also remembers which session is current.
 */
package com.ixnetor.xiangyuehui.session;

import com.ixnetor.xiangyuehui.entity.ContactsEntity;
import com.ixnetor.xiangyuehui.im.MessageEntity;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * 消息缓存
 * 
 */
public class MessageCache {

	private static MessageCache instance;
	private Map<String, List<MessageEntity>> messagesBySession = new HashMap<>();
	private Map<String, List<ContactsEntity>> contactsBySession = new ConcurrentHashMap<>();

	private String currentSessionId;

	/**
	 * The whole check-and-create runs under the class lock, so two threads cannot build two
	 * instances.
	 */
	public static MessageCache getInstance() {
		synchronized (MessageCache.class) {
			if (instance == null) {
				instance = new MessageCache();
			}
			return instance;
		}
	}

	/**
	 * Messages are added in arrival order. The first message for a session id creates its list,
	 * and the put stores the same list again for later ones. The method is synchronized because
	 * the map is a plain HashMap.
	 */
	public synchronized void addMessage(MessageEntity messageEntity) {
		List<MessageEntity> messages = messagesBySession.get(messageEntity
				.getSessionId());
		if (messages == null) {
			messages = new ArrayList<>();
		}
		messages.add(messageEntity);
		messagesBySession.put(messageEntity.getSessionId(), messages);
	}

	public void setCurrentSessionId(String sessionId) {
		currentSessionId = sessionId;
	}

	public String getCurrentSessionId() {
		return currentSessionId;
	}
}
