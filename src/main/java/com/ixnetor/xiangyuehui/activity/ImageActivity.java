/*
 * Full-screen pager of images whose URLs come in the "ImageUrls" extra, opened at the "position"
 * extra, with a "current/total" page label. The adapter reads the imageUrls field each time it is
 * used, so replacing that list after setAdapter and then calling notifyDataSetChanged makes the
 * pager show the new list. Each page is a fresh ImageView loaded by Universal Image Loader with a
 * shared fade-in listener. The HackyViewPager's locked flag is saved under "isLocked" and restored
 * in onCreate after initView has created the pager.
 */
package com.ixnetor.xiangyuehui.activity;

import android.graphics.Bitmap;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.ixnetor.tongchengyuai.R;
import com.ixnetor.xiangyuehui.base.BaseActivity;
import com.ixnetor.xiangyuehui.view.HackyViewPager;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.display.FadeInBitmapDisplayer;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;
import com.nostra13.universalimageloader.core.listener.SimpleImageLoadingListener;

import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedList;
import java.util.List;

/**
 * 放大显示图片的页面
 */
public class ImageActivity extends BaseActivity {

    ArrayList<String> imageUrls = new ArrayList<String>();
    DisplayImageOptions options;
    /**
     * One shared loader instance; options is built in initView before any page is created.
     */
    ImageLoader imageLoad = ImageLoader.getInstance();
    private int position;
    private static final String ISLOCKED_ARG = "isLocked";
    protected HackyViewPager mViewPager;
    protected TextView tv_ImagePage;

    private boolean isViewPagerActive() {
        return (mViewPager != null && mViewPager instanceof HackyViewPager);
    }

    public void initView() {
        // 使用DisplayImageOption.Builder()创建DisplayImageOptions
        options = new DisplayImageOptions.Builder().showStubImage(R.drawable.user_icon_default).showImageForEmptyUri(R.drawable.user_icon_default).showImageOnFail(R.drawable.user_icon_default).cacheInMemory(true).cacheOnDisc(true).build();
        mViewPager = (HackyViewPager) findViewById(R.id.view_pager);
        tv_ImagePage = (TextView) findViewById(R.id.tv_ImagePage);
        Bundle extras = getIntent().getExtras();
        PagerAdapter mAdapter = new PagerAdapter() {
            private final String[] sDrawables = new String[] {};
            @Override
            public int getCount() {
                // The field is read at call time, so the list reassigned from the extras is
                // counted once notifyDataSetChanged runs.
                return imageUrls.size();
            }

            @Override
            public boolean isViewFromObject(View view, Object object) {
                // The key object for each page is the ImageView returned by instantiateItem.
                return view == object;
            }

            @Override
            public void destroyItem(ViewGroup container, int position, Object object) {
                // Removes the page view created in instantiateItem, so pages that have scrolled
                // away are not kept in the container.
                container.removeView((View) object);
            }

            @Override
            public View instantiateItem(ViewGroup container, int position) {
                // A new ImageView is built for every page the pager asks for.
                ImageView imageView = new ImageView(container.getContext());
                // A pending photo ("up" + URL) has its prefix dropped before it is loaded.
                if (imageUrls.get(position).startsWith("up")) {
                    imageLoad.displayImage(imageUrls.get(position).substring(2, imageUrls.get(position).length()), imageView, options, animateFirstListener);
                }else{
                    imageLoad.displayImage(imageUrls.get(position), imageView, options, animateFirstListener);
                }
                container.addView(imageView, ViewGroup.LayoutParams.MATCH_PARENT,ViewGroup.LayoutParams.MATCH_PARENT);
                return imageView;
            }
        };
        mViewPager.setAdapter(mAdapter);
        if (extras != null) {
            // Defaults to the first page when no position is passed.
            position = extras.getInt("position", 0);
            imageUrls = extras.getStringArrayList("ImageUrls");
            mAdapter.notifyDataSetChanged();
            // Position is zero-based, so position 2 with five URLs shows "3/5".
            tv_ImagePage.setText((position + 1) + "/" + imageUrls.size());
            // Called after notifyDataSetChanged so the pager already knows the page count.
            mViewPager.setCurrentItem(position);
        }
        mViewPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {

            @Override
            public void onPageSelected(int arg0) {
                // arg0 is the zero-based page index and is shown one-based, the same way as the
                // initial label.
                tv_ImagePage.setText((arg0 + 1) + "/" + imageUrls.size());
            }

            @Override
            public void onPageScrolled(int arg0, float arg1, int arg2) {
            }

            @Override
            public void onPageScrollStateChanged(int arg0) {

            }
        });
    }

    /**
     * One listener serves every page; the list records each URI that has already faded in, and it
     * is wrapped as a synchronized list so concurrent access is serialized.
     */
    ImageLoadingListener animateFirstListener = new SimpleImageLoadingListener() {

        final List<String> displayedImages = Collections
                .synchronizedList(new LinkedList<String>());

        @Override
        public void onLoadingComplete(String imageUri, View view,
                                      Bitmap loadedImage) {
            if (loadedImage != null) {
                ImageView imageView = (ImageView) view;
                // A URI that is shown again, for example when a page is recreated, skips the
                // animation, because URIs stay in the list for the life of the activity.
                boolean firstDisplay = !displayedImages.contains(imageUri);
                if (firstDisplay) {
                    // A 500 ms fade-in, applied only when a bitmap actually loaded.
                    FadeInBitmapDisplayer.animate(imageView, 500);
                    displayedImages.add(imageUri);
                }
            }
        }
    };


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_image);
        initView();
        // mViewPager exists only after initView()
        if (savedInstanceState != null) {
            // Without a saved value the pager is restored unlocked.
            boolean isLocked = savedInstanceState.getBoolean(ISLOCKED_ARG, false);
            mViewPager.setLocked(isLocked);
        }
        // Below API 19 the flags are not set and the system bars stay visible.
        if (Build.VERSION.SDK_INT >= 19){		// 全屏显示
            // Immersive sticky mode hides the status bar while the layout stays stable, and the
            // bars come back only briefly after a swipe.
            getWindow().getDecorView().setSystemUiVisibility(
                    View.SYSTEM_UI_FLAG_LAYOUT_STABLE
                            | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
                            | View.SYSTEM_UI_FLAG_FULLSCREEN // hide status bar
                            | View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY);
        }
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        if (isViewPagerActive()) {
            // The pager's current lock state is stored for onCreate to read back after recreation.
            outState.putBoolean(ISLOCKED_ARG, mViewPager.isLocked());
        }
        super.onSaveInstanceState(outState);
    }

}
