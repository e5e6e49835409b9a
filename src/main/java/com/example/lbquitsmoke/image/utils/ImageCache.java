/*
 * Builds one shared LruCache on the first call and returns it afterwards; the context is used only
 * on that first call.
 */
package com.example.lbquitsmoke.image.utils;

import android.app.ActivityManager;
import android.content.Context;
import android.graphics.Bitmap;
import android.support.v4.util.LruCache;

/**
 * 头像等图片的内存缓存，全应用共用一个，占可用内存的八分之一
 */
public class ImageCache {

	private static LruCache<String, Bitmap> lruCache;

	public static synchronized LruCache<String, Bitmap> GetLruCache(Context context) {
		if (lruCache == null) {
			int memoryClass = ((ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE)).getMemoryClass();
			// The size is in bytes, matching sizeOf: a memoryClass of 64 MB gives 8 MB, or 8388608
			// bytes.
			lruCache = new LruCache<String, Bitmap>(1024 * 1024 * memoryClass / 8) {
				@Override
				protected int sizeOf(String key, Bitmap bitmap) {
					return bitmap.getRowBytes() * bitmap.getHeight();
				}
			};
		}
		return lruCache;
	}
}
