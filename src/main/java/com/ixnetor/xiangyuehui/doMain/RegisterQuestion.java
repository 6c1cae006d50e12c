/*
 * Five answer strings, one per question, all public and unchecked.
 */
package com.ixnetor.xiangyuehui.doMain;

/**
 * The answers chosen for the questions after registering.
 */
public class RegisterQuestion {

	public String q1answer;
	public String q2answer;
	public String q3answer;
	public String q4answer;
	public String q5answer;
}
