/*
 * Click handler used by the mailbox header when a sex-1 user has written no letters. Each click
 * starts LoveActivity from the owning letter container's activity.
 */
package com.ixnetor.xiangyuehui.controller;

import android.content.Intent;
import android.view.View;

import com.ixnetor.xiangyuehui.activity.LoveActivity;

class OpenLoveListener implements View.OnClickListener {
    final LetterContaiterFragment fragment;

    OpenLoveListener(LetterContaiterFragment letterContaiterFragment) {
        this.fragment = letterContaiterFragment;
    }
    @Override
    public void onClick(View v) {
        Intent intent = new Intent(this.fragment.getActivity(), LoveActivity.class);
        this.fragment.startActivity(intent);
    }
}
