/*
 * Click handler for the span built by ChatMessageAdapter.buildLinkSpan; it reads the Integer tag
 * that method sets (0 or 1) but takes no action for either value.
 */
package com.ixnetor.xiangyuehui.Adapter;

import android.view.View;

class LinkClickListener implements View.OnClickListener {
    final ChatMessageAdapter adapter;

    LinkClickListener(ChatMessageAdapter adapter) {
        this.adapter = adapter;
    }

    @Override
    public void onClick(View view) {
        switch ((Integer) view.getTag()) {
            case 0:
                break;
            case 1:
                break;
        }
    }
}
