/*
 * Click handler bound to a BaseFragment: any click opens MyPhotoAlbumActivity via the fragment's
 * intent2Activity with false, then closes its dialog.
 */
package com.ixnetor.xiangyuehui.base;

import android.view.View;

import com.ixnetor.xiangyuehui.activity.MyPhotoAlbumActivity;

class FragmentAlbumClickListener implements View.OnClickListener {
    final BaseFragment fragment;

    FragmentAlbumClickListener(BaseFragment baseFragment) {
        this.fragment = baseFragment;
    }

    @Override
    public void onClick(View view) {
        this.fragment.intent2Activity(MyPhotoAlbumActivity.class, false);
        this.fragment.closeDialog();
    }
}
