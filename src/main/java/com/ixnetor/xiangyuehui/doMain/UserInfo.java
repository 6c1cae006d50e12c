/*
 * Profile holder with public fields that callers set and read directly. It implements
 * Serializable, so a whole profile can be put into an Intent or Bundle; every field added must
 * stay serializable, as the Strings and primitives here are. The int fields default to 0 and the
 * Strings to null when absent from the data.
 */
package com.ixnetor.xiangyuehui.doMain;

import java.io.Serializable;

/**
 * 用户资料, as the server sends it under "users" (own profile, guest profile, list rows).
 * Ages, heights and most details are text; flags and levels are numbers.
 */
public class UserInfo implements Serializable {

	public long user_id;
	/** 1 男, 2 女 */
	public int sex;
	public String nickname;
	public String avatar;
	public String age;
	public String nianling;
	public String wnianling;
	public String birthday;
	public String shengao;
	public String tizhong;
	/** 血型 */
	public String xuexing;
	public String userlocal;
	public String jiguan;
	public String dubai;
	public String xueli;
	public String yuexin;
	public String haizi;
	public String yixingleixing;
	public String fumutongzhu;
	public String hunyin;
	public String zhiye;
	public String zhufang;
	public String yidilian;
	public String hunqianxing;
	public String meilibuwei;
	/** 征友条件, ranges as "min-max" */
	public String ydiqu;
	public String yxueli;
	public String yshouru;
	public String ynianling;
	public String yshengao;
	/** 兴趣爱好 / 个性特征, comma separated */
	public String waihao;
	public String wxingge;
	/**
	 * These int fields have no setters and default to 0 when not filled.
	 */
	public int havehello;
	public int havefollow;
	public int isroot;
	public int vip_level;
	public int write_letter;
	public int pic_auth;
	public int avatar_auth;
	public int complete;
	/** "$" separated urls: approved / waiting for approval */
	public String pic_list;
	public String to_auth_pic;
	public String audio_list;
	public String distance;
	public String red_envelop;
	public String phone;
	public String wechat_no;
	/** set locally only */
	public long time;
	/**
	 * Defaults to false and is never set by this class.
	 */
	public boolean isHelloed;

	/**
	 * Only four fields have setters; all other fields, being public, are assigned directly.
	 */
	public void setAvatar_auth(int avatar_auth) {
		this.avatar_auth = avatar_auth;
	}

	public void setVip_level(int vip_level) {
		this.vip_level = vip_level;
	}

	public void setWrite_letter(int write_letter) {
		this.write_letter = write_letter;
	}

	public void setDistance(String distance) {
		this.distance = distance;
	}
}
