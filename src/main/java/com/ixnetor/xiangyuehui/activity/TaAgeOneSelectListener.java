/*
 * Copies the text picked in a selector into the activity's mTaAgeOne field, replacing any earlier
 * choice; no other state is kept.
 */
package com.ixnetor.xiangyuehui.activity;

import com.ixnetor.xiangyuehui.view.OnSelectListener;

    class TaAgeOneSelectListener implements OnSelectListener {
        final BeenSwampedActivity activity;

        TaAgeOneSelectListener(BeenSwampedActivity activity) {
            this.activity = activity;
        }

        @Override
        public void onSelect(String text) {
            activity.mTaAgeOne = text;
        }
    }
