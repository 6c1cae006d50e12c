/*
 * Reply holder with a single result string.
 */
package com.ixnetor.xiangyuehui.doMain;

/**
 * Reply of contact/get_push_msg.
 */
public class PushMsg {

	public String result;
}
