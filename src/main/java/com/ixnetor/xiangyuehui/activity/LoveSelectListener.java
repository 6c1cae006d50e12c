/*
 * Copies the text picked in a selector into the activity's mLove field, replacing any earlier
 * choice; no other state is kept.
 */
package com.ixnetor.xiangyuehui.activity;

import com.ixnetor.xiangyuehui.view.OnSelectListener;

    class LoveSelectListener implements OnSelectListener {
        final BeenSwampedActivity activity;

        LoveSelectListener(BeenSwampedActivity activity) {
            this.activity = activity;
        }

        @Override
        public void onSelect(String text) {
            activity.mLove = text;
        }
    }
