/*
 * Copies the text picked in a selector into the activity's mTaXueli field, replacing any earlier
 * choice; no other state is kept.
 */
package com.ixnetor.xiangyuehui.activity;

import com.ixnetor.xiangyuehui.view.OnSelectListener;

    class TaXueliSelectListener implements OnSelectListener {
        final BeenSwampedActivity activity;

        TaXueliSelectListener(BeenSwampedActivity activity) {
            this.activity = activity;
        }

        @Override
        public void onSelect(String text) {
            activity.mTaXueli = text;
        }
    }
