/*
 * Two public int fields with no logic.
 */
package com.ixnetor.xiangyuehui.doMain;

/**
 * Reply of users/receive_tel_fare: pageIndex is the result code, pageSize 521 success, 522 failure.
 */
public class PageInfo {

	public int pageIndex;
	public int pageSize;
}
