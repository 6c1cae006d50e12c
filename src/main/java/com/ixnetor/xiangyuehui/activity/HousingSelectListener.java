/*
 * Copies the text picked in a selector into the activity's mHousing field, replacing any earlier
 * choice; no other state is kept.
 */
package com.ixnetor.xiangyuehui.activity;

import com.ixnetor.xiangyuehui.view.OnSelectListener;

    class HousingSelectListener implements OnSelectListener {
        final BeenSwampedActivity activity;

        HousingSelectListener(BeenSwampedActivity activity) {
            this.activity = activity;
        }

        @Override
        public void onSelect(String text) {
            activity.mHousing = text;
        }
    }
