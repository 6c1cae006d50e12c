/*
 * In one init call, sets up a shared Volley request queue, a bitmap LRU cache and an ImageLoader
 * that reads and fills that cache through BitmapCacheAdapter. All of them are static, so init must
 * run before any is used.
 */
package com.ixnetor.xiangyuehui.image;

import android.app.ActivityManager;
import android.content.Context;
import android.graphics.Bitmap;
import android.support.v4.util.LruCache;

import com.android.volley.RequestQueue;
import com.android.volley.toolbox.ImageLoader;
import com.android.volley.toolbox.ImageLoader.ImageCache;
import com.android.volley.toolbox.Volley;

public class ImageLoaderHelper {
	public static RequestQueue requestQueue;
	public static LruCache<String, Bitmap> imageCache;
	public static ImageCache bitmapCache;
	public static ImageLoader imageLoader;

	public static void init(Context context) {
		requestQueue = Volley.newRequestQueue(context);
		((ActivityManager) context
				.getSystemService(Context.ACTIVITY_SERVICE)).getMemoryClass();
		// 8 × 1024 × 1024 = 8,388,608; whether this counts bytes or entries depends on how
		// BitmapLruCache sizes its entries.
		final int cacheSize = 1024 * 1024 * 8; // 根据实际需求,这里指定了图片缓存的大小
		imageCache = new BitmapLruCache(cacheSize);
		bitmapCache = new BitmapCacheAdapter();
		// The adapter reads imageCache, so the cache must be assigned before this loader serves
		// any request.
		imageLoader = new ImageLoader(requestQueue, bitmapCache);
	}
}
