/*
 * Copies the text picked in a selector into the activity's mSalary field, replacing any earlier
 * choice; no other state is kept.
 */
package com.ixnetor.xiangyuehui.activity;

import com.ixnetor.xiangyuehui.view.OnSelectListener;

    class SalarySelectListener implements OnSelectListener {
        final BeenSwampedActivity activity;

        SalarySelectListener(BeenSwampedActivity activity) {
            this.activity = activity;
        }

        @Override
        public void onSelect(String text) {
            activity.mSalary = text;
        }
    }
