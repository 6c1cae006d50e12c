/*
 * Reply holder whose result code is read through getResult only.
 */
package com.ixnetor.xiangyuehui.doMain;

/**
 * Reply of a request that only answers its result code.
 */
public class Request {

	private int result;

	public int getResult() {
		return result;
	}
}
