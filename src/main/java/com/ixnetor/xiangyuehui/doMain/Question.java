/*
 * One question with its candidate answers and the asking user's avatar and id.
 */
package com.ixnetor.xiangyuehui.doMain;

import java.util.List;

/**
 * A question asked after registering, by the user user_id.
 */
public class Question {

	public String questionid;
	public String question;
	/**
	 * Answer choices as plain strings, in the order received.
	 */
	public List<String> answers;
	public String avatar;
	public long user_id;
	public int isroot;
}
