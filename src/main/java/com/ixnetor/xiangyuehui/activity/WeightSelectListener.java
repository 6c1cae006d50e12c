/*
 * Copies the text picked in a selector into the activity's mWeight field, replacing any earlier
 * choice; no other state is kept.
 */
package com.ixnetor.xiangyuehui.activity;

import com.ixnetor.xiangyuehui.view.OnSelectListener;

    class WeightSelectListener implements OnSelectListener {
        final BeenSwampedActivity activity;

        WeightSelectListener(BeenSwampedActivity activity) {
            this.activity = activity;
        }

        @Override
        public void onSelect(String text) {
            activity.mWeight = text;
        }
    }
