/*
 * Interface PickerView calls with the text of the item it settles on.
 */
package com.ixnetor.xiangyuehui.view;

/**
 * 选择器(PickerView)停在某一项时回调，text 为该项文字。
 */
public interface OnSelectListener {
	void onSelect(String text);
}
