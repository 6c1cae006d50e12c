/*
 * Copies the text picked in a selector into the activity's mHeight field, replacing any earlier
 * choice; no other state is kept.
 */
package com.ixnetor.xiangyuehui.activity;

import com.ixnetor.xiangyuehui.view.OnSelectListener;

    class HeightSelectListener implements OnSelectListener {
        final BeenSwampedActivity activity;

        HeightSelectListener(BeenSwampedActivity activity) {
            this.activity = activity;
        }

        @Override
        public void onSelect(String text) {
            activity.mHeight = text;
        }
    }
