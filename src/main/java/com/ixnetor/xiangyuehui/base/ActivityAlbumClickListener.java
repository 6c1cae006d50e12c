/*
 * Click handler bound to a BaseActivity: any click opens MyPhotoAlbumActivity through
 * intent2Activity with false, then closes the activity's dialog, ignoring the clicked view.
 */
package com.ixnetor.xiangyuehui.base;

import android.view.View;

import com.ixnetor.xiangyuehui.activity.MyPhotoAlbumActivity;

class ActivityAlbumClickListener implements View.OnClickListener {
    final BaseActivity activity;

    ActivityAlbumClickListener(BaseActivity baseActivity) {
        this.activity = baseActivity;
    }

    @Override
    public void onClick(View view) {
        this.activity.intent2Activity(MyPhotoAlbumActivity.class, false);
        this.activity.closeDialog();
    }
}
