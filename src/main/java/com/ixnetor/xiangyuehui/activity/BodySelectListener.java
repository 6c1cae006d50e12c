/*
 * Copies the text picked in a selector into the activity's mBody field, replacing any earlier
 * choice; no other state is kept.
 */
package com.ixnetor.xiangyuehui.activity;

import com.ixnetor.xiangyuehui.view.OnSelectListener;

    class BodySelectListener implements OnSelectListener {
        final BeenSwampedActivity activity;

        BodySelectListener(BeenSwampedActivity activity) {
            this.activity = activity;
        }

        @Override
        public void onSelect(String text) {
            activity.mBody = text;
        }
    }
