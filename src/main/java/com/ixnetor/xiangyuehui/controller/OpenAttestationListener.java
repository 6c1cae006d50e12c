package com.ixnetor.xiangyuehui.controller;

import android.content.Intent;
import android.view.View;

import com.ixnetor.xiangyuehui.fragment.AttestationFragment;

/**
 * Starts the AttestationFragment class through an Intent from the letter fragment. It is the
 * right-button action for sex 2.
 */
class OpenAttestationListener implements View.OnClickListener {
    final LetterContaiterFragment this_L;

    OpenAttestationListener(LetterContaiterFragment letterContaiterFragment) {
        this.this_L = letterContaiterFragment;
    }
    @Override
    public void onClick(View v) {
        Intent intent = new Intent(this.this_L.getActivity(), AttestationFragment.class);
        this.this_L.startActivity(intent);
    }
}
