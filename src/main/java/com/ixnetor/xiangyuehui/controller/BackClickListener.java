/*
 * Click handler that ignores which view was clicked and forwards every click to the owning letter
 * container's inherited back().
 */
package com.ixnetor.xiangyuehui.controller;

import android.view.View;

class BackClickListener implements View.OnClickListener {
    final LetterContaiterFragment fragment;

    BackClickListener(LetterContaiterFragment letterContaiterFragment) {
        this.fragment = letterContaiterFragment;
    }
    @Override
    public void onClick(View v) {
        this.fragment.back();
    }
}
