/*
 * Every bound is a String, so numbers are held and passed as text.
 */
package com.ixnetor.xiangyuehui.doMain;

/**
 * 搜索条件: province name and age / height bounds, empty when not set.
 */
public class SearchCondition {

	public String local;
	public String age_min;
	public String age_max;
	public String height_min;
	public String height_max;
}
