/*
 * Forwards clicks on whatever view it is set on to MineContaiterFragment.back().
 */
package com.ixnetor.xiangyuehui.controller;

import android.view.View;

class MineBackClickListener implements View.OnClickListener {

    final MineContaiterFragment fragment;

     /**
      * Holds the owning fragment whose back() runs on each click.
      */
     MineBackClickListener(MineContaiterFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        // Every click goes back; no state is checked first.
        fragment.back();
    }
}
