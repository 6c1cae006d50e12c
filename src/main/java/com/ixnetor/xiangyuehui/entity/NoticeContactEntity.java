/*
 * Row object for the NOTICE_CONTACT table; noticeContactDao reads and writes its public fields
 * directly, so the getters and setter serve other callers only.
 */
package com.ixnetor.xiangyuehui.entity;

import java.io.Serializable;

/**
 * 消息通知, one row per notice type. unRead true means the notice has been read.
 */
public class NoticeContactEntity implements Serializable {

	/**
	 * Null until inserted; the DAO then sets it to the new row id.
	 */
	public Long id;
	public int type;
	public String nickname;
	public String avatar;
	public Boolean unRead;
	public Long time;

	public String getNickname() {
		return nickname;
	}

	public String getAvatar() {
		return avatar;
	}

	public void setUnRead(Boolean unRead) {
		this.unRead = unRead;
	}
}
