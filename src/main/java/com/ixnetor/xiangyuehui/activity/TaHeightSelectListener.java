/*
 * Stores the chosen text as mTaHeight, then moves ta_height_picker_one to the matching entry of
 * taHeightsOne and copies that entry into mTaHeightOne, so both height fields change together.
 */
package com.ixnetor.xiangyuehui.activity;

import com.ixnetor.xiangyuehui.view.OnSelectListener;

import java.util.ArrayList;

    class TaHeightSelectListener implements OnSelectListener {
        final BeenSwampedActivity activity;
        final ArrayList<String> taHeightsOne;

        TaHeightSelectListener(BeenSwampedActivity activity, ArrayList<String> taHeightsOne) {
            this.activity = activity;
            this.taHeightsOne = taHeightsOne;
        }

        @Override
        public void onSelect(String text) {
            activity.mTaHeight = text;
            // last matching index, or 0 when nothing matches
            int index = 0;
            for(int i=0;i<taHeightsOne.size();i++){
                if(taHeightsOne.get(i).equals(text)){
                    index = i;
                }
            }
            // Example: if text appears at indices 2 and 5, index 5 is selected; if no entry equals
            // text, index 0 is selected and mTaHeightOne takes the first entry.
            activity.ta_height_picker_one.setSelected(index);
            activity.mTaHeightOne = taHeightsOne.get(index);
        }
    }
