/*
 * Click handler that only asks the fragment to show a fixed toast message and saves nothing here.
 */
package com.ixnetor.xiangyuehui.controller;

import android.view.View;

class SaveClickListener implements View.OnClickListener {

    final MineContaiterFragment fragment;

    SaveClickListener(MineContaiterFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        fragment.showToast("保存");
    }
}
