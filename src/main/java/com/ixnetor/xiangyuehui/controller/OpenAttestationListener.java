/*
 * Click handler for the mailbox header's right text. Each click builds an Intent whose target
 * class is AttestationFragment and starts it through the owning letter container, using that
 * container's activity as context.
 */
package com.ixnetor.xiangyuehui.controller;

import android.content.Intent;
import android.view.View;

import com.ixnetor.xiangyuehui.fragment.AttestationFragment;

class OpenAttestationListener implements View.OnClickListener {
    final LetterContaiterFragment fragment;

    OpenAttestationListener(LetterContaiterFragment letterContaiterFragment) {
        this.fragment = letterContaiterFragment;
    }
    @Override
    public void onClick(View v) {
        Intent intent = new Intent(this.fragment.getActivity(), AttestationFragment.class);
        this.fragment.startActivity(intent);
    }
}
