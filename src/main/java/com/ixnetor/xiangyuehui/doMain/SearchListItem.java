/*
 * Reply holder with public fields and no logic.
 */
package com.ixnetor.xiangyuehui.doMain;

import java.util.List;

/**
 * A page of users of a list reply.
 */
public class SearchListItem {

	public String result;
	public List<UserInfo> users;
}
