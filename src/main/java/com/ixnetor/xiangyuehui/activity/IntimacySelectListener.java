/*
 * Copies the text picked in a selector into the activity's mIntimacy field, replacing any earlier
 * choice; no other state is kept.
 */
package com.ixnetor.xiangyuehui.activity;

import com.ixnetor.xiangyuehui.view.OnSelectListener;

    class IntimacySelectListener implements OnSelectListener {
        final BeenSwampedActivity activity;

        IntimacySelectListener(BeenSwampedActivity activity) {
            this.activity = activity;
        }

        @Override
        public void onSelect(String text) {
            activity.mIntimacy = text;
        }
    }
