/*
 * Click handler for a BaseFragmentActivity that launches one of two screens, chosen by the mode
 * given at construction, and then closes the dialog.
 */
package com.ixnetor.xiangyuehui.base;

import android.view.View;

import com.ixnetor.xiangyuehui.activity.MyPhotoAlbumActivity;
import com.ixnetor.xiangyuehui.activity.YuYinRecordingActivity;

class FragmentActivityMediaClickListener implements View.OnClickListener {
    final BaseFragmentActivity activity;
    final int mode;

    FragmentActivityMediaClickListener(BaseFragmentActivity baseFragmentActivity, int mode) {
        this.activity = baseFragmentActivity;
        this.mode = mode;
    }

    @Override
    public void onClick(View view) {
        // Mode 1 opens MyPhotoAlbumActivity; any other value, including 0 or negatives, opens
        // YuYinRecordingActivity. The return keeps the second launch from running.
        if (1 == this.mode) {
            this.activity.intent2Activity(MyPhotoAlbumActivity.class, false);
            this.activity.closeDialog();
            return;
        }
        this.activity.intent2Activity(YuYinRecordingActivity.class, false);
        this.activity.closeDialog();
    }
}
