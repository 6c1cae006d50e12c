/*
 * Makes a span of text clickable by forwarding each click to the View.OnClickListener given at
 * construction, which is kept alongside the owning ChatMessageAdapter.
 */
package com.ixnetor.xiangyuehui.Adapter;

import android.text.style.ClickableSpan;
import android.view.View;

class ClickableLinkSpan extends ClickableSpan implements View.OnClickListener {
    final ChatMessageAdapter adapter;
    private final View.OnClickListener listener;

    public ClickableLinkSpan(ChatMessageAdapter adapter, View.OnClickListener listener) {
        this.adapter = adapter;
        this.listener = listener;
    }

    @Override
    public void onClick(View widget) {
        listener.onClick(widget);
    }
}
