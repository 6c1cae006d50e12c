/*
 * Click handler that only closes the activity's current mDialog, which must be non-null at click
 * time because dismiss is called unconditionally.
 */
package com.ixnetor.xiangyuehui.activity;

import android.view.View;

    class DismissDialogClickListener implements View.OnClickListener {
        final BeenSwampedActivity activity;

        DismissDialogClickListener(BeenSwampedActivity activity) {
            this.activity = activity;
        }

        @Override
        public void onClick(View v) {
            activity.mDialog.dismiss();
        }
    }
