/*
 * Serializable holder for one private letter, with a few accessors and no logic.
 */
package com.ixnetor.xiangyuehui.entity;

import java.io.Serializable;

/**
 * 私信. unReaded true means the letter has been read; types 11-20 are system letters kept one row
 * per type.
 */
public class PrivateLetterEntity implements Serializable {

	public Long id;
	public long user_id;
	public String avatar;
	public String nickname;
	public String age;
	public String shengao;
	public String local;
	/**
	 * A Boolean, so besides true and false it can be null when never set.
	 */
	public Boolean unReaded;
	public Long time;
	/**
	 * An Integer, so a letter without a type holds null rather than 0.
	 */
	public Integer type;
	/**
	 * A primitive boolean that starts false.
	 */
	public boolean isToLastContact;
	public String vipResult;

	public String getAvatar() {
		return avatar;
	}

	public String getNickname() {
		return nickname;
	}

	public String getAge() {
		return age;
	}

	public String getShengao() {
		return shengao;
	}

	public void setShengao(String shengao) {
		this.shengao = shengao;
	}

	public String getLocal() {
		return local;
	}

	public void setLocal(String local) {
		this.local = local;
	}

	public void setUnReaded(Boolean unReaded) {
		this.unReaded = unReaded;
	}
}
