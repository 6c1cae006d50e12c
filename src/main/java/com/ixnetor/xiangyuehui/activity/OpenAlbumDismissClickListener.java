/*
 * Starts MyPhotoAlbumActivity, then dismisses the activity's mDialog; mDialog must already be
 * non-null when the click arrives, as dismiss is unconditional.
 */
package com.ixnetor.xiangyuehui.activity;

import android.content.Intent;
import android.view.View;

    class OpenAlbumDismissClickListener implements View.OnClickListener {
        final BeenSwampedActivity activity;

        OpenAlbumDismissClickListener(BeenSwampedActivity activity) {
            this.activity = activity;
        }

        @Override
        public void onClick(View v) {
            Intent it = new Intent(activity, MyPhotoAlbumActivity.class);
            activity.startActivity(it);
            activity.mDialog.dismiss();
        }
    }
