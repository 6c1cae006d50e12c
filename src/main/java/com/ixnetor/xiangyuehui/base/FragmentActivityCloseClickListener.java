/*
 * Click handler holding a BaseFragmentActivity; any click only calls that activity's closeDialog,
 * whatever view was clicked.
 */
package com.ixnetor.xiangyuehui.base;

import android.view.View;

class FragmentActivityCloseClickListener implements View.OnClickListener {
    final BaseFragmentActivity activity;

    FragmentActivityCloseClickListener(BaseFragmentActivity baseFragmentActivity) {
        this.activity = baseFragmentActivity;
    }

    @Override
    public void onClick(View view) {
        this.activity.closeDialog();
    }
}
