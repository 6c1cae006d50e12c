/*
 * Copies the text picked in a selector into the activity's mTaSalary field, replacing any earlier
 * choice; no other state is kept.
 */
package com.ixnetor.xiangyuehui.activity;

import com.ixnetor.xiangyuehui.view.OnSelectListener;

    class TaSalarySelectListener implements OnSelectListener {
        final BeenSwampedActivity activity;

        TaSalarySelectListener(BeenSwampedActivity activity) {
            this.activity = activity;
        }

        @Override
        public void onSelect(String text) {
            activity.mTaSalary = text;
        }
    }
