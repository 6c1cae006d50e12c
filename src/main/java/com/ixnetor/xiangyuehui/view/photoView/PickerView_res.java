/*
 * Adds nothing to PickerView: both constructors pass straight to the parent, so it behaves exactly
 * the same way.
 */
package com.ixnetor.xiangyuehui.view.photoView;

import android.content.Context;
import android.util.AttributeSet;

import com.ixnetor.xiangyuehui.view.PickerView;

/**
 * 注册页用的选择器，与 PickerView 相同。
 */
public class PickerView_res extends PickerView {

	public PickerView_res(Context context) {
		super(context);
	}

	public PickerView_res(Context context, AttributeSet attrs) {
		super(context, attrs);
	}
}
