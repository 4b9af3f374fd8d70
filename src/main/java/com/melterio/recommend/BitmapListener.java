/*
 * Callback for an image load: it receives either the bitmap or a failure signal.
 */
package com.melterio.recommend;

import android.graphics.Bitmap;

public interface BitmapListener {
	
	public void onLoaded(Bitmap bitmap);
	
	public void onLoadFailed();
}
