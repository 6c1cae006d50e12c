/*
 * Click handler used by the mailbox header for sex-1 users who have written letters. Like
 * OpenLoveListener, it starts LoveActivity from the owning container's activity.
 */
package com.ixnetor.xiangyuehui.controller;

import android.content.Intent;
import android.view.View;

import com.ixnetor.xiangyuehui.activity.LoveActivity;

class OpenLoveSecondListener implements View.OnClickListener {
    final LetterContaiterFragment fragment;

    OpenLoveSecondListener(LetterContaiterFragment letterContaiterFragment) {
        this.fragment = letterContaiterFragment;
    }
    @Override
    public void onClick(View v) {
        Intent intent = new Intent(this.fragment.getActivity(), LoveActivity.class);
        this.fragment.startActivity(intent);
    }
}
