/*
 * Reply holder whose two fields are private and only readable through the getters.
 */
package com.ixnetor.xiangyuehui.doMain;

/**
 * Reply of users/get_ali_pay_trade_no.
 */
public class OrderNumber {

	private int result;
	private String tradeno;

	public int getResult() {
		return result;
	}

	public String getTradeno() {
		return tradeno;
	}
}
