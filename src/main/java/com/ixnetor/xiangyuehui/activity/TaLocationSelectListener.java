/*
 * Copies the text picked in a selector into the activity's mTaLocation field, replacing any
 * earlier choice; no other state is kept.
 */
package com.ixnetor.xiangyuehui.activity;

import com.ixnetor.xiangyuehui.view.OnSelectListener;

    class TaLocationSelectListener implements OnSelectListener {
        final BeenSwampedActivity activity;

        TaLocationSelectListener(BeenSwampedActivity activity) {
            this.activity = activity;
        }

        @Override
        public void onSelect(String text) {
            activity.mTaLocation = text;
        }
    }
