/*
 * Runs the image downloads for a FaceBookInfoLoader on its worker thread when message 101 arrives
 * from startAssetLoading.
 */
package com.melterio.recommend.facebook;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.util.Log;

import com.melterio.recommend.BitmapLoader;
import com.melterio.recommend.IconDownloader;

class FaceBookLoaderHandler extends Handler {

    final FaceBookInfoLoader loader;

    FaceBookLoaderHandler(FaceBookInfoLoader faceBookInfoLoader, Looper looper) {
        super(looper);
        loader = faceBookInfoLoader;
    }

    @Override
    public void handleMessage(Message msg) {
        switch (msg.what) {
            case 101:
                // The cover image is fetched first, and only when the config enables it, using the
                // URL and size FaceBookAdListener copied.
                if (loader.facebookConfig.isUseCovertImg()) {

                    Log.d("FaceBookInfoLoader", "fb startloadImage...");

                    new IconDownloader(loader.context, loader.adsInfo.getImgUrl(), loader.adsInfo.getImgWidth(),
                            loader.adsInfo.getImgHeight(), new FaceBookImageListener(this)).run();
                }

                Log.d("FaceBookInfoLoader", "fb startloadIcon...");
                // The icon is always fetched. Both listeners get this handler so they can reach
                // the loader.
                new BitmapLoader(loader.context, loader.adsInfo.getIconUrl(), new FaceBookIconListener(
                        this))
                        .run();

                break;

            // Other message codes are ignored.
            default:
                break;
        }
    }
}
