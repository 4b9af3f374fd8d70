/*
 * Volley image cache held in memory, backed by an LruCache keyed by request URL.
 */
package com.melterio.launcher.themecenter.image;

import android.graphics.Bitmap;
import android.util.LruCache;

import com.android.volley.toolbox.ImageLoader;

class BitmapMemoryCache implements ImageLoader.ImageCache {

	private final LruCache<String, Bitmap> cache;
	final ImageLoaderManager manager;

	BitmapMemoryCache(ImageLoaderManager manager) {
		this.manager = manager;
		// With no sizeOf override the limit counts entries, so at most 20 bitmaps are kept and the
		// least recently used one is evicted.
		cache = new LruCache<String, Bitmap>(20);
	}

	@Override
	public Bitmap getBitmap(String url) {
		return cache.get(url);
	}

	@Override
	public void putBitmap(String url, Bitmap bitmap) {
		cache.put(url, bitmap);
	}
}
