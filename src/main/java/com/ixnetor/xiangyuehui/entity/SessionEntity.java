/*
 * Row object for the SESSION table. SessionDao reads and writes these fields directly, so nullable
 * columns map to Long and String and NOT NULL ones to primitives.
 */
package com.ixnetor.xiangyuehui.entity;

import java.io.Serializable;

/**
 * 会话
 */
public class SessionEntity implements Serializable {

	/**
	 * Null until inserted; SessionDao then sets it to the new row id.
	 */
	public Long id;
	/**
	 * Stored in the SESSION_KEY column, not one named after the field.
	 */
	public String sessionId;
	public long targetId;
	public int sessionType;
	public String name;
	public String avatar;
	public String recentMsg;
	public int unReadCount;
	/**
	 * A primitive, so an unset time is stored as 0.
	 */
	public long updateTime;
	public int status;
	public int deleteFlag;
	public int isBlocked;

	public void setId(Long id) {
		this.id = id;
	}

	public String getSessionId() {
		return sessionId;
	}

	public void setSessionId(String sessionId) {
		this.sessionId = sessionId;
	}

	public void setTargetId(long targetId) {
		this.targetId = targetId;
	}

	public void setSessionType(int sessionType) {
		this.sessionType = sessionType;
	}

	public void setName(String name) {
		this.name = name;
	}

	public void setAvatar(String avatar) {
		this.avatar = avatar;
	}

	public void setRecentMsg(String recentMsg) {
		this.recentMsg = recentMsg;
	}

	public void setStatus(int status) {
		this.status = status;
	}
}
