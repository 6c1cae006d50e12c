/*
 * Reply holder with public fields and no logic.
 */
package com.ixnetor.xiangyuehui.doMain;

import java.util.List;

/**
 * Reply of users/get_2_choose_1: the candidates, in pairs, under "user".
 */
public class ChoiceSomeOne {

	public String result;
	public List<UserInfo> user;
}
