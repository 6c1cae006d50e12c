/*
 * Copies the text picked in a selector into the activity's mChild field, replacing any earlier
 * choice; no other state is kept.
 */
package com.ixnetor.xiangyuehui.activity;

import com.ixnetor.xiangyuehui.view.OnSelectListener;

    class ChildSelectListener implements OnSelectListener {
        final BeenSwampedActivity activity;

        ChildSelectListener(BeenSwampedActivity activity) {
            this.activity = activity;
        }

        @Override
        public void onSelect(String text) {
            activity.mChild = text;
        }
    }
