/*
 * Callback for an icon download: it receives the bitmap and the saved file path, or a failure
 * signal.
 */
package com.melterio.recommend;

import android.graphics.Bitmap;

public interface DownloadListener {
	
	public void onSaved(Bitmap bitmap, String file);
	
	public void onDownloadFailed();
}
