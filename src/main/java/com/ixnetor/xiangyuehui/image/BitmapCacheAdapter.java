/*
 * Bridges Volley's ImageCache interface to the static LRU cache in ImageLoaderHelper, which init
 * must create before any lookup.
 */
package com.ixnetor.xiangyuehui.image;

import android.graphics.Bitmap;

import com.android.volley.toolbox.ImageLoader.ImageCache;

final class BitmapCacheAdapter implements ImageCache {

	@Override
	public Bitmap getBitmap(String url) {
		return ImageLoaderHelper.imageCache.get(url);
	}

	@Override
	public void putBitmap(String url, Bitmap bitmap) {
		ImageLoaderHelper.imageCache.put(url, bitmap);
	}

}
