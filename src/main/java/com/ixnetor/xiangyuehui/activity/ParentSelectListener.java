/*
 * Copies the text picked in a selector into the activity's mParent field, replacing any earlier
 * choice; no other state is kept.
 */
package com.ixnetor.xiangyuehui.activity;

import com.ixnetor.xiangyuehui.view.OnSelectListener;

    class ParentSelectListener implements OnSelectListener {
        final BeenSwampedActivity activity;

        ParentSelectListener(BeenSwampedActivity activity) {
            this.activity = activity;
        }

        @Override
        public void onSelect(String text) {
            activity.mParent = text;
        }
    }
