/*
 * Copies the text picked in a selector into the activity's mMarriage field, replacing any earlier
 * choice; no other state is kept.
 */
package com.ixnetor.xiangyuehui.activity;

import com.ixnetor.xiangyuehui.view.OnSelectListener;

    class MarriageSelectListener implements OnSelectListener {
        final BeenSwampedActivity activity;

        MarriageSelectListener(BeenSwampedActivity activity) {
            this.activity = activity;
        }

        @Override
        public void onSelect(String text) {
            activity.mMarriage = text;
        }
    }
