/*
 * Copies the text picked in a selector into the activity's mJob field, replacing any earlier
 * choice; no other state is kept.
 */
package com.ixnetor.xiangyuehui.activity;

import com.ixnetor.xiangyuehui.view.OnSelectListener;

    class JobSelectListener implements OnSelectListener {
        final BeenSwampedActivity activity;

        JobSelectListener(BeenSwampedActivity activity) {
            this.activity = activity;
        }

        @Override
        public void onSelect(String text) {
            activity.mJob = text;
        }
    }
