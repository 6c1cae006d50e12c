/*
 * When voice playback finishes, asks the adapter of the owning VoiceClickListener to stop the
 * voice animation for that listener's row.
 */
package com.ixnetor.xiangyuehui.Adapter;

import android.media.MediaPlayer;

class VoiceCompletionListener implements MediaPlayer.OnCompletionListener {
    final VoiceClickListener owner;

    VoiceCompletionListener(VoiceClickListener owner) {
        this.owner = owner;
    }

    @Override
    public void onCompletion(MediaPlayer mp) {
        owner.adapter.stopVoiceAnimation(owner.msgType, owner.viewHolder);
    }
}
