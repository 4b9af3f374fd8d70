/*
 * Loads one bitmap and hands it to a listener. Sources starting with asset: go through the
 * launcher's asset loader, and all others are fetched by Glide and center-cropped to 200 by 200.
 */
package com.melterio.recommend;

import android.content.Context;
import android.graphics.Bitmap;

import com.bumptech.glide.Glide;
import com.melterio.launcher.launcher.Launcher;

public class BitmapLoader implements Runnable {

    private String source = null;
    private Context context = null;
    private BitmapListener callback = null;

    public BitmapLoader(Context cxt, String url, BitmapListener cb) {
        this.source = url;
        this.callback = cb;
        this.context = cxt;
    }

    @Override
    public void run() {
        Bitmap bitmap = null;
        try {
            if (source.startsWith("asset:")) {
                bitmap = (Bitmap) Launcher.getInstance().getXContext().getAssetLoader().load(source.substring(8));
            } else {
                // Glide's get blocks until the image is ready, so this must run on a background
                // thread.
                bitmap = (Bitmap) Glide.with(context).load(source).asBitmap().centerCrop().into(200, 200).get();
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            // The listener is called exactly once, and any exception or null result ends in
            // onLoadFailed.
            if (bitmap != null) {
                callback.onLoaded(bitmap);
            } else {
                callback.onLoadFailed();
            }
        }
    }
}
