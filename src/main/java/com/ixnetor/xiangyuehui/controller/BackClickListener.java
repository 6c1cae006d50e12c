package com.ixnetor.xiangyuehui.controller;

import android.view.View;

/**
 * Delegates to the fragment's back() from the settings title bar.
 */
class BackClickListener implements View.OnClickListener {
    final LetterContaiterFragment this_L;

    BackClickListener(LetterContaiterFragment letterContaiterFragment) {
        this.this_L = letterContaiterFragment;
    }
    @Override
    public void onClick(View v) {
        this.this_L.back();
    }
}
