/*
 * Callback for passing the selected item's position to a listener.
 */
package com.ixnetor.xiangyuehui.callback;

public interface ItemSelectListener {  
    public void setSelect(int position);
    }
