/*
 * Click handler holding a BaseActivity; any click only calls the activity's closeDialog, and the
 * clicked view is ignored.
 */
package com.ixnetor.xiangyuehui.base;

import android.view.View;

class ActivityCloseClickListener implements View.OnClickListener {
    final BaseActivity activity;

    ActivityCloseClickListener(BaseActivity baseActivity) {
        this.activity = baseActivity;
    }

    @Override
    public void onClick(View view) {
        this.activity.closeDialog();
    }
}
