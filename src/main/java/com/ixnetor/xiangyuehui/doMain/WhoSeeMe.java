/*
 * result is private and readable only through getResult, while users is public.
 */
package com.ixnetor.xiangyuehui.doMain;

import java.util.List;

/**
 * Reply of contact/list_who_look_at_me.
 */
public class WhoSeeMe {

	private String result;
	public List<UserInfo> users;

	public String getResult() {
		return result;
	}
}
