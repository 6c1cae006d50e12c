package com.ixnetor.xiangyuehui.view.photoView;

/**
 * PickerView_res 的选择回调，与 view.OnSelectListener 是同一个接口。
 */
public interface OnSelectListener extends com.ixnetor.xiangyuehui.view.OnSelectListener {
}
