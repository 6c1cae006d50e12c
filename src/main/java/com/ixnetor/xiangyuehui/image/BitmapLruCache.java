/*
 * Memory cache of bitmaps by key, with each bitmap weighed by its pixel bytes so that maxSize is a
 * byte budget.
 */
package com.ixnetor.xiangyuehui.image;

import android.graphics.Bitmap;
import android.support.v4.util.LruCache;

/**
 * 图片内存缓存, maxSize 按字节计
 */
class BitmapLruCache extends LruCache<String, Bitmap> {

	BitmapLruCache(int maxSize) {
		super(maxSize);
	}

	@Override
	protected int sizeOf(String key, Bitmap value) {
		// Bytes per row times rows. Example: a 100×100 ARGB_8888 bitmap gives 400 × 100 = 40000.
		return value.getRowBytes() * value.getHeight();
	}
}
