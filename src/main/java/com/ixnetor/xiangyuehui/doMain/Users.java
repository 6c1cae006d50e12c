/*
 * Holder for five partner-wish strings with no logic.
 */
package com.ixnetor.xiangyuehui.doMain;

/**
 * The partner wishes (征友条件) of a profile; ranges as "min-max".
 */
public class Users {

	public String ydiqu;
	public String ynianling;
	public String yshengao;
	public String yshouru;
	public String yxueli;
}
