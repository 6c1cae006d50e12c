/*
 * Starts playback of a voice message when its row is tapped. It first stops whatever voice the
 * adapter marks as playing. It then records the tapped holder and type in the adapter's shared
 * fields and puts a direction-specific dots animation on the row. Finally it hands the message to
 * the activity, together with a completion listener built from this one.
 */
package com.ixnetor.xiangyuehui.Adapter;

import android.graphics.drawable.AnimationDrawable;
import android.view.View;

import com.ixnetor.tongchengyuai.R;
import com.ixnetor.xiangyuehui.im.MessageEntity;

class VoiceClickListener implements View.OnClickListener {
    final int msgType;
    final ChatMessageAdapter adapter;
    final ChatViewHolder viewHolder;
    final MessageEntity entity;

    VoiceClickListener(ChatMessageAdapter adapter, ChatViewHolder viewHolder, int msgType, MessageEntity entity) {
        this.adapter = adapter;
        this.viewHolder = viewHolder;
        this.msgType = msgType;
        this.entity = entity;
    }

    @Override
    public void onClick(View v) {
        //停止播放
        if (adapter.activity.isPlayVoice && adapter.voiceAnimation != null && adapter.playingHolder != null) {
            adapter.activity.stopPlay();
            adapter.stopVoiceAnimation(adapter.playingMsgType, adapter.playingHolder);
        }
        // Recorded before playback starts, so the next tap on any row can stop this row's
        // animation.
        adapter.playingHolder = viewHolder;
        adapter.playingMsgType = msgType;
        //设置点点点动画
        if (msgType == ChatMessageAdapter.VOICE_MSG_RECEIVED) {
            adapter.voiceAnimation = (AnimationDrawable) adapter.activity.getResources().getDrawable(
                    R.drawable.anim_message_voice_other);
        } else {
            // Any type other than VOICE_MSG_RECEIVED gets the animation for the user's own
            // messages.
            adapter.voiceAnimation = (AnimationDrawable) adapter.activity.getResources().getDrawable(
                    R.drawable.anim_message_voice_self);
        }
        //开始播放动画
        viewHolder.voiceAnimView.setImageDrawable(adapter.voiceAnimation);
        adapter.voiceAnimation.start();
        // The completion listener receives this listener, which gives it the adapter, holder,
        // message type and message.
        adapter.activity.playVoice(entity, new VoiceCompletionListener(this));

    }
}
