/*
 * Serializable record of one contact's most recent conversation entry: the other user's id,
 * avatar, nickname, age and shengao, an unread flag, a time, delay_second, local and msg. Values
 * come in through the full constructor or setters and go out through getters or the public fields.
 */
package com.ixnetor.xiangyuehui.entity;

import java.io.Serializable;

public class LastContactEntity implements Serializable {

	public long user_id;
	public String avatar;
	public String nickname;
	public String age;
	public String shengao;
	/**
	 * Boxed types let unReaded, time and delay_second be null when unset, so callers must check
	 * for null before unboxing them.
	 */
	public Boolean unReaded;
	public Long time;
	public Integer delay_second;
	public String local;
	public String msg;
	public Long id;
	public Long getId() {
		return this.id;
	}
	public void setId(Long id) {
		this.id = id;
	}

	public LastContactEntity() {
	}

	public LastContactEntity(Long id) {
		this.id = id;
	}

	/**
	 * msg is not a parameter here, so it stays null until setMsg is called.
	 */
	public LastContactEntity(Long id, long user_id, String avatar, String nickname, String age, String shengao, Boolean unReaded, Long time, Integer delay_second, String local) {
		this.id = id;
		this.user_id = user_id;
		this.avatar = avatar;
		this.nickname = nickname;
		this.age = age;
		this.shengao = shengao;
		this.unReaded = unReaded;
		this.time = time;
		this.delay_second = delay_second;
		this.local = local;
	}

	public long getUser_id() {
		return this.user_id;
	}

	public void setUser_id(long user_id) {
		this.user_id = user_id;
	}

	public String getAvatar() {
		return this.avatar;
	}

	public void setAvatar(String avatar) {
		this.avatar = avatar;
	}

	public String getNickname() {
		return this.nickname;
	}

	public void setNickname(String nickname) {
		this.nickname = nickname;
	}

	public String getAge() {
		return this.age;
	}

	public void setAge(String age) {
		this.age = age;
	}

	public String getShengao() {
		return this.shengao;
	}

	public void setShengao(String shengao) {
		this.shengao = shengao;
	}

	public Boolean getUnReaded() {
		return this.unReaded;
	}

	public void setUnReaded(Boolean unReaded) {
		this.unReaded = unReaded;
	}

	public Long getTime() {
		return this.time;
	}

	public void setTime(Long time) {
		this.time = time;
	}

	public Integer getDelay_second() {
		return this.delay_second;
	}
	public void setDelay_second(Integer delay_second) {
		this.delay_second = delay_second;
	}

	public String getLocal() {
		return this.local;
	}
	public void setLocal(String local) {
		this.local = local;
	}

	/**
	 * msg has a setter but no getter; other code reads it through the public field.
	 */
	public void setMsg(String msg) {
		this.msg = msg;
	}


}
