/*
 * @Expose marks both fields for Gson when it is set to skip unannotated fields.
 */
package com.ixnetor.xiangyuehui.doMain;

import com.google.gson.annotations.Expose;

/**
 * 回执: tells the IM server that the message id arrived.
 */
public class ReceiptInfo {

	@Expose
	public String id;
	@Expose
	public int result;
}
