package com.ixnetor.xiangyuehui.Adapter;

import android.media.MediaPlayer;

class VoiceCompletionListener implements MediaPlayer.OnCompletionListener {
    final ImageClickListener2 owner;

    VoiceCompletionListener(ImageClickListener2 owner) {
        this.owner = owner;
    }

    @Override
    public void onCompletion(MediaPlayer mp) {
        owner.adapter.stopVoiceAnimation(owner.position, owner.viewHolder);
    }
}
