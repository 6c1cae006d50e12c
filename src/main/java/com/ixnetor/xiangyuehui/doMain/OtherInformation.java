/*
 * Reply holder with one UserInfo, not a list, under users.
 */
package com.ixnetor.xiangyuehui.doMain;

/**
 * Reply of users/my_information and users/guest_information.
 */
public class OtherInformation {

	public String result;
	public UserInfo users;
}
