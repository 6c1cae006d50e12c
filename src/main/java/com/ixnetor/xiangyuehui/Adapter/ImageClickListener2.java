package com.ixnetor.xiangyuehui.Adapter;

import android.graphics.drawable.AnimationDrawable;
import android.view.View;

import com.ixnetor.tongchengyuai.R;
import com.ixnetor.xiangyuehui.im.MessageEntity;

class ImageClickListener2 implements View.OnClickListener {
    final int position;
    final ChatMessageAdapter adapter;
    final ChatViewHolder viewHolder;
    final MessageEntity entity;

    ImageClickListener2(ChatMessageAdapter adapter, ChatViewHolder viewHolder, int position, MessageEntity entity) {
        this.adapter = adapter;
        this.viewHolder = viewHolder;
        this.position = position;
        this.entity = entity;
    }

    @Override
    public void onClick(View v) {
        //停止播放
        if (adapter.activity.isPlayVoice && adapter.voiceAnimation != null && adapter.holderClass != null) {
            adapter.activity.stopPlay();
            adapter.stopVoiceAnimation(adapter.holderType, adapter.holderClass);
        }
        adapter.holderClass = viewHolder;
        adapter.holderType = position;
        //设置点点点动画
        if (position == 5) {
            adapter.voiceAnimation = (AnimationDrawable) adapter.activity.getResources().getDrawable(
                    R.drawable.anim_message_voice_other);
        } else {
            adapter.voiceAnimation = (AnimationDrawable) adapter.activity.getResources().getDrawable(
                    R.drawable.anim_message_voice_self);
        }
        //开始播放动画
        viewHolder.voiceAnimView.setImageDrawable(adapter.voiceAnimation);
        adapter.voiceAnimation.start();
        adapter.activity.playVoice(entity, new VoiceCompletionListener(this));

    }
}
