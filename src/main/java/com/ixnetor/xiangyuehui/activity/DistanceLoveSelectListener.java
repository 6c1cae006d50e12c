/*
 * Copies the text picked in a selector into the activity's mDistance_love field, replacing any
 * earlier choice; no other state is kept.
 */
package com.ixnetor.xiangyuehui.activity;

import com.ixnetor.xiangyuehui.view.OnSelectListener;

    class DistanceLoveSelectListener implements OnSelectListener {
        final BeenSwampedActivity activity;

        DistanceLoveSelectListener(BeenSwampedActivity activity) {
            this.activity = activity;
        }

        @Override
        public void onSelect(String text) {
            activity.mDistance_love = text;
        }
    }
