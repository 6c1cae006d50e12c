/*
 * Click handler set on each picture in image message rows; it keeps the adapter, but onClick does
 * nothing.
 */
package com.ixnetor.xiangyuehui.Adapter;

import android.view.View;

class ImageClickListener implements View.OnClickListener {
    final ChatMessageAdapter adapter;

    ImageClickListener(ChatMessageAdapter adapter) {
        this.adapter = adapter;
    }

    @Override
    public void onClick(View view) {
    }

}
