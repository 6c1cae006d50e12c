/*
 * Groups references to the views of one chat row (bubbles, avatar, texts, time, read state, send
 * progress, voice animation) with the ChatMessageAdapter it belongs to. All fields are
 * package-private and are filled and read outside this class.
 */
package com.ixnetor.xiangyuehui.Adapter;

import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

class ChatViewHolder {
    ViewGroup bubbleContainer;
    ImageView statusIcon;
    ImageView imageView;
    ImageView pictureView;
    TextView nicknameView;
    TextView distanceView;
    TextView textView;
    TextView timeView;
    TextView linkView;
    ImageView avatarView;
    TextView messageView;
    LinearLayout contentLayout;
    ProgressBar sendProgress;
    TextView unreadView;
    TextView readView;
    ImageView voiceAnimView;
    RelativeLayout rightBubble;
    RelativeLayout leftBubble;
    TextView subtitleView;
    TextView extraView;

    /**
     * Set once in the constructor and never reassigned.
     */
    final ChatMessageAdapter adapter;

    ChatViewHolder(ChatMessageAdapter adapter) {
        this.adapter = adapter;
    }
}
