/*
 * Fades each loaded image in over 500 ms the first time its URI finishes loading, and shows later
 * loads of the same URI without animation.
 */
package com.ixnetor.xiangyuehui.fragment;

import android.graphics.Bitmap;
import android.view.View;
import android.widget.ImageView;

import com.nostra13.universalimageloader.core.display.FadeInBitmapDisplayer;
import com.nostra13.universalimageloader.core.listener.SimpleImageLoadingListener;

import java.util.Collections;
import java.util.LinkedList;
import java.util.List;

/**
 * 首次显示图片: fades in each image URI only the first time it is loaded.
 */
class AnimateFirstDisplayListener extends SimpleImageLoadingListener {

    /**
     * The field is static, so every listener instance shares it, and a URI faded in once is not
     * faded again on any screen. Entries are only added here, so the list grows by one for each
     * distinct URI.
     */
    static final List<String> displayedImages = Collections.synchronizedList(new LinkedList<String>());

    @Override
    public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
        if (loadedImage != null) {
            ImageView imageView = (ImageView) view;
            boolean firstDisplay = !displayedImages.contains(imageUri);
            if (firstDisplay) {
                FadeInBitmapDisplayer.animate(imageView, 500);
                displayedImages.add(imageUri);
            }
        }
    }
}
