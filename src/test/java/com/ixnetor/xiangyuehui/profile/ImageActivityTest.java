/*
 * Opens ImageActivity on the third of three URLs and checks the page counter, the pager's current
 * page and the URIs the image loader was asked to load. Only pages the ViewPager has already built
 * are inspected, here the current page and its neighbour, the second and third URLs.
 */
package com.ixnetor.xiangyuehui.profile;

import static org.junit.Assert.*;

import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.widget.ImageView;
import android.widget.TextView;

import com.ixnetor.tongchengyuai.R;
import com.ixnetor.xiangyuehui.activity.ImageActivity;
import com.ixnetor.xiangyuehui.support.Stub;
import com.nostra13.universalimageloader.core.ImageLoader;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;
import java.util.Set;

/** The viewer opens on the given photo with its counter; a pending photo ("up" + URL) loads its URL, other URLs load as they are. */
@RunWith(RobolectricTestRunner.class)
public class ImageActivityTest {

    @Test
    public void showsPickedPhotoAndCounter() {
        String pic = "http://" + Stub.HOST + ":8080/media/pic/";
        // The second entry begins with "up"; the third only has "up" inside its file name, so it
        // must load unchanged.
        ArrayList<String> urls = new ArrayList<>(Arrays.asList(pic + "a.png", "up" + pic + "b.png", pic + "upload_c.png"));
        Intent in = new Intent().putExtra("position", 2).putStringArrayListExtra("ImageUrls", urls);
        ImageActivity a = Robolectric.buildActivity(ImageActivity.class, in).setup().get();
        TextView counter = (TextView) a.findViewById(R.id.tv_ImagePage);
        ViewPager pager = (ViewPager) a.findViewById(R.id.view_pager);
        assertEquals("3/3", counter.getText().toString());
        assertEquals(2, pager.getCurrentItem());
        Set<String> loading = new HashSet<>();
        for (int i = 0; i < pager.getChildCount(); i++) {
            String key = ImageLoader.getInstance().getLoadingUriForView((ImageView) pager.getChildAt(i));
            // lastIndexOf is used because the URI itself may contain underscores, as upload_c.png
            // does.
            loading.add(key.substring(0, key.lastIndexOf('_'))); // the key is the URI plus "_<w>x<h>"
        }
        assertEquals(new HashSet<>(Arrays.asList(pic + "b.png", pic + "upload_c.png")), loading);

        pager.setCurrentItem(1);
        // The counter is the 1-based page over the total, so page index 1 reads 2/3.
        assertEquals("2/3", counter.getText().toString());
    }
}
