/*
 * Signs in, switches MainActivity to the letter tab and taps the tab fragment's left title-bar
 * icon, then builds LoveActivity from the intent that tap started. Each of the three image views
 * must hold a drawable with a positive width. Their source resource ids are gathered in a set, so
 * a repeated picture leaves fewer than three.
 */
package com.ixnetor.xiangyuehui.activity;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Looper;
import android.widget.ImageView;

import com.ixnetor.tongchengyuai.R;
import com.ixnetor.xiangyuehui.support.Login;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.HashSet;
import java.util.Set;

/** Love tips: the Letter tab's title bar opens LoveActivity, which shows three distinct pictures. */
@RunWith(RobolectricTestRunner.class)
public class LoveActivityTest {

    @Test
    public void letterTitleBarOpensThreeTipPictures() {
        Login.as("1", "30");
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        main.findViewById(R.id.tab_letter).performClick();
        // The tab switch posts its fragment work to the main looper. Idling the looper runs that
        // work so the fragment tagged "main.tab.3" exists and has a view.
        shadowOf(Looper.getMainLooper()).idle();
        main.getSupportFragmentManager().findFragmentByTag("main.tab.3").getView().findViewById(R.id.titlebar_iv_left).performClick();
        Intent started = shadowOf(main).getNextStartedActivity();
        assertEquals(LoveActivity.class.getName(), started.getComponent().getClassName());
        LoveActivity love = Robolectric.buildActivity(LoveActivity.class, started).setup().get();
        Set<Integer> pictures = new HashSet<>();
        for (int id : new int[]{R.id.iv_one, R.id.iv_tow, R.id.iv_three}) {
            Drawable d = ((ImageView) love.findViewById(id)).getDrawable();
            assertTrue(d != null && d.getIntrinsicWidth() > 0);
            // getCreatedFromResId gives the resource the drawable was loaded from. Two views
            // showing the same picture add the same id only once.
            pictures.add(shadowOf(d).getCreatedFromResId());
        }
        assertEquals(3, pictures.size());
    }
}
