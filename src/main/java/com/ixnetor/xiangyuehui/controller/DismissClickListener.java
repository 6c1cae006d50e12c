/*
 * Click handler that hands each click to the fragment's back(), the same call CloseClickListener
 * makes.
 */
package com.ixnetor.xiangyuehui.controller;

import android.view.View;

class DismissClickListener implements View.OnClickListener {

    final MineContaiterFragment fragment;

    DismissClickListener(MineContaiterFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        fragment.back();
    }
}
