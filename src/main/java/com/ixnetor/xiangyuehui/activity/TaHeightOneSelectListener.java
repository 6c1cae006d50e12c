/*
 * Copies the text picked in a selector into the activity's mTaHeightOne field, replacing any
 * earlier choice; no other state is kept.
 */
package com.ixnetor.xiangyuehui.activity;

import com.ixnetor.xiangyuehui.view.OnSelectListener;

    class TaHeightOneSelectListener implements OnSelectListener {
        final BeenSwampedActivity activity;

        TaHeightOneSelectListener(BeenSwampedActivity activity) {
            this.activity = activity;
        }

        @Override
        public void onSelect(String text) {
            activity.mTaHeightOne = text;
        }
    }
