/*
 * Click handler that forwards every click to back() on the fragment it was given.
 */
package com.ixnetor.xiangyuehui.controller;

import android.view.View;

class CloseClickListener implements View.OnClickListener {

    final MineContaiterFragment fragment;

    CloseClickListener(MineContaiterFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        fragment.back();
    }
}
