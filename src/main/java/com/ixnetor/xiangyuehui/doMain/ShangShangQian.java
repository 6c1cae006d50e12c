/*
 * Reply holder with public fields; rate is text, not a number.
 */
package com.ixnetor.xiangyuehui.doMain;

import java.util.List;

/**
 * Reply of contact/get_draw: the profile key to ask for next (empty: the draw is made), the match
 * rate and the matched user.
 */
public class ShangShangQian {

	public String property;
	public String rate;
	public List<UserInfo> users;
}
