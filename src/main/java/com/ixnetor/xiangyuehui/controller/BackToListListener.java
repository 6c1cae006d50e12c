/*
 * Click handler for the notice-message back arrow. It calls onNoticeBack directly with an empty
 * message, the same path the back event tag takes.
 */
package com.ixnetor.xiangyuehui.controller;

import android.view.View;

class BackToListListener implements View.OnClickListener {
    final LetterContaiterFragment fragment;

    BackToListListener(LetterContaiterFragment letterContaiterFragment) {
        this.fragment = letterContaiterFragment;
    }
    @Override
    public void onClick(View v) {
        this.fragment.onNoticeBack("");
    }
}
