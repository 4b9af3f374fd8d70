/*
 * An LRU cache of rendered section label bitmaps whose capacity is counted in kilobytes, because
 * sizeOf reports each bitmap's byte count divided by 1024. AppsAdapter creates it with one eighth
 * of the VM's maximum memory in KB.
 */
package com.weldator.iosapp.kulauncher.allapps.adapter;

import android.graphics.Bitmap;
import android.os.Build;
import android.support.v4.util.LruCache;

class IconCache extends LruCache<String, Bitmap> {
	
	 IconCache(AppsAdapter adapter , int maxCacheSize){
		super(maxCacheSize) ;
		this.adapter = adapter ;
	}
	
	final AppsAdapter adapter ;
	@Override
	protected int sizeOf(String key, Bitmap value) {
		return sizeOfBitmap(key, value);

	}
	
	 // size of the bitmap in kilobytes
	 protected  int sizeOfBitmap(String key, Bitmap value) {
		// Below API 12, row bytes times height stands in for getByteCount. For example, a 96x96
		// ARGB_8888 bitmap is 36864 bytes, which counts as 36. Integer division means a bitmap
		// under 1 KB counts as 0.
		return value == null ? super.sizeOf(key, value)
				: (Build.VERSION.SDK_INT < 12 ? value.getRowBytes()
						* value.getHeight() : value.getByteCount()) / 1024;
	}

}
