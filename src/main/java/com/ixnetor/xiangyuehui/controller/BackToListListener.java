package com.ixnetor.xiangyuehui.controller;

import android.view.View;

/**
 * Takes the same path as the back event: it pops the notice detail and restores the mailbox title
 * bar.
 */
class BackToListListener implements View.OnClickListener {
    final LetterContaiterFragment this_L;

    BackToListListener(LetterContaiterFragment letterContaiterFragment) {
        this.this_L = letterContaiterFragment;
    }
    @Override
    public void onClick(View v) {
        this.this_L.onNoticeBack("");
    }
}
