/*
 * Click handler that switches the fragment to index 1, then sets up the header for that same
 * index.
 */
package com.ixnetor.xiangyuehui.controller;

import android.view.View;

class MineTabClickListener implements View.OnClickListener {

    final MineContaiterFragment fragment;

    MineTabClickListener(MineContaiterFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        fragment.onChangeFragment(1);
        fragment.setupHeader(1);
    }

}
