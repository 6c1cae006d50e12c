/*
 * Reply holder with public fields and no logic; questions holds Question objects as received.
 */
package com.ixnetor.xiangyuehui.doMain;

import java.util.List;

/**
 * Reply of users/register: the generated account and password, the token and the first questions.
 */
public class RegisterInfo {

	public String result;
	public String accesstoken;
	public String account;
	public String password;
	public long user_id;
	public String nickname;
	/**
	 * Null when the reply carries no questions field.
	 */
	public List<Question> questions;
}
