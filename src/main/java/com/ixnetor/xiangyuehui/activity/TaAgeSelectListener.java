/*
 * Stores the chosen text as mTaAge, then moves ta_age_picker_one to the matching entry of
 * taAgesOne and copies that entry into mTaAgeOne, so both age fields change together.
 */
package com.ixnetor.xiangyuehui.activity;

import com.ixnetor.xiangyuehui.view.OnSelectListener;

import java.util.ArrayList;

    class TaAgeSelectListener implements OnSelectListener {
        final BeenSwampedActivity activity;
        final ArrayList<String> taAgesOne;

        TaAgeSelectListener(BeenSwampedActivity activity, ArrayList<String> taAgesOne) {
            this.activity = activity;
            this.taAgesOne = taAgesOne;
        }

        @Override
        public void onSelect(String text) {
            activity.mTaAge = text;
            // last matching index, or 0 when nothing matches
            int index = 0;
            for(int i=0;i<taAgesOne.size();i++){
                if(taAgesOne.get(i).equals(text)){
                    index = i;
                }
            }
            // Example: if text sits at indices 3 and 7, index 7 is selected; if it is absent,
            // index 0 is selected and mTaAgeOne becomes the first entry.
            activity.ta_age_picker_one.setSelected(index);
            activity.mTaAgeOne = taAgesOne.get(index);
        }
    }
