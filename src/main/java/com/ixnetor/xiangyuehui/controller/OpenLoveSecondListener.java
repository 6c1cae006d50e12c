package com.ixnetor.xiangyuehui.controller;

import android.content.Intent;
import android.view.View;

import com.ixnetor.xiangyuehui.activity.LoveActivity;

/**
 * Same target as OpenLoveListener. It is used when a sex 1 user has already written letters.
 */
class OpenLoveSecondListener implements View.OnClickListener {
    final LetterContaiterFragment this_L;

    OpenLoveSecondListener(LetterContaiterFragment letterContaiterFragment) {
        this.this_L = letterContaiterFragment;
    }
    @Override
    public void onClick(View v) {
        Intent intent = new Intent(this.this_L.getActivity(), LoveActivity.class);
        this.this_L.startActivity(intent);
    }
}
