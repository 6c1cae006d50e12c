/*
 * Click handler holding a BaseFragment; any click only calls the fragment's closeDialog, ignoring
 * the view.
 */
package com.ixnetor.xiangyuehui.base;

import android.view.View;

class FragmentCloseClickListener implements View.OnClickListener {
    final BaseFragment fragment;

    FragmentCloseClickListener(BaseFragment baseFragment) {
        this.fragment = baseFragment;
    }

    @Override
    public void onClick(View view) {
        this.fragment.closeDialog();
    }
}
