/*
 * Copies the text picked in a selector into the activity's mXueli field, replacing any earlier
 * choice; no other state is kept.
 */
package com.ixnetor.xiangyuehui.activity;

import com.ixnetor.xiangyuehui.view.OnSelectListener;

    class XueliSelectListener implements OnSelectListener {
        final BeenSwampedActivity activity;

        XueliSelectListener(BeenSwampedActivity activity) {
            this.activity = activity;
        }

        @Override
        public void onSelect(String text) {
            activity.mXueli = text;
        }
    }
