/*
 * Serializable holder for one second exchange of a private letter, all text fields plus two ids.
 */
package com.ixnetor.xiangyuehui.entity;

import java.io.Serializable;

/**
 * The "secondmsg" object of a private letter detail: the scripted second exchange. questionId
 * points back at the MsgQuestionEntity row it belongs to.
 */
public class Secondmsg implements Serializable {

	public Long id;
	public Long questionId;
	public String chose_question;
	public String chose1;
	public String chose2;
	public String chose3;
	public String user_result1;
	public String user_result2;
	public String user_result3;
	public String robot_result1;
	public String robot_result2;
	public String robot_result3;
	public String robot_resulttime;
	public String question2;
	public String question2time;
	public String vip_result;
	public String vip_resulttiem;

	public Long getId() {
		return id;
	}

	public String getQuestion2() {
		return question2;
	}

	/**
	 * Copies only the id, not the entity: a null entity, or one not yet inserted whose getId is
	 * still null, leaves questionId null.
	 */
	public void setMsgQuestionEntity(MsgQuestionEntity msgQuestionEntity) {
		questionId = msgQuestionEntity == null ? null : msgQuestionEntity.getId();
	}
}
