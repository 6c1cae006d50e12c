/*
 * Copies the text picked in a selector into the activity's mJiguan field, replacing any earlier
 * choice; no other state is kept.
 */
package com.ixnetor.xiangyuehui.activity;

import com.ixnetor.xiangyuehui.view.OnSelectListener;

    class JiguanSelectListener implements OnSelectListener {
        final BeenSwampedActivity activity;

        JiguanSelectListener(BeenSwampedActivity activity) {
            this.activity = activity;
        }

        @Override
        public void onSelect(String text) {
            activity.mJiguan = text;
        }
    }
