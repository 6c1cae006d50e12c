/*
 * Reply holder with a list of nickname strings.
 */
package com.ixnetor.xiangyuehui.doMain;

import java.util.ArrayList;

/**
 * Reply of users/receive_name_list.
 */
public class Telephone {

	public ArrayList<String> nicknames;
}
