/*
 * Opens OtherInfoActivity for the sender of a received message when its view is tapped. It passes
 * the sender id under "userId" and "letter" under "type". Taps on any other message type do
 * nothing.
 */
package com.ixnetor.xiangyuehui.Adapter;

import android.content.Intent;
import android.view.View;

import com.ixnetor.xiangyuehui.activity.OtherInfoActivity;
import com.ixnetor.xiangyuehui.im.MessageEntity;

class LetterClickListener implements View.OnClickListener {
    final ChatMessageAdapter adapter;
    final int msgType;
    final MessageEntity entity;

    LetterClickListener(ChatMessageAdapter adapter, int msgType, MessageEntity entity) {
        this.adapter = adapter;
        this.msgType = msgType;
        this.entity = entity;
    }

    @Override
    public void onClick(View v) {
        // Only the three received types navigate, because the profile shown is the message's
        // fromId.
        if (msgType == ChatMessageAdapter.VOICE_MSG_RECEIVED
                || msgType == ChatMessageAdapter.MSG_TYPE_IMAGE_RECEIVED
                || msgType == ChatMessageAdapter.MSG_TYPE_TEXT_RECEIVED) {
            //跳到用户详情页
            Intent intent = new Intent(adapter.activity, OtherInfoActivity.class);
            intent.putExtra("userId", entity.fromId);
            intent.putExtra("type", "letter");
            adapter.activity.startActivity(intent);
        }
    }
}
