/*
 * Finishes the cover-image step of a Facebook ad load. It records the saved file or marks the load
 * failed, then tells the listener and analytics.
 */
package com.melterio.recommend.facebook;

import android.graphics.Bitmap;
import android.util.Log;

import com.melterio.recommend.DownloadListener;
import com.melterio.util.analytics.Analytics;

class FaceBookImageListener implements DownloadListener {

    final FaceBookLoaderHandler handler;

    FaceBookImageListener(FaceBookLoaderHandler faceBookLoaderHandler) {
        handler = faceBookLoaderHandler;
    }

    @Override
    public void onSaved(Bitmap bitmap, String filename) {
        // The downloaded image is kept on the info as a file path, while the icon is kept as a
        // bitmap.
        handler.loader.adsInfo.setImgPath(filename);
        Log.d("FaceBookInfoLoader", "  load image done.");
        // This listener and the icon listener both write state, so whichever finishes last sets
        // the final value. If one fails after the other has succeeded, the state ends at 9.
        handler.loader.state = 7;
        if (handler.loader.listener != null) {
            handler.loader.listener.onAdReady(handler.loader.facebookConfig);
        }
        if (handler.loader.facebookConfig != null) {
            Analytics.onEventLabel(handler.loader.context, "ad_load_image",
                    handler.loader.facebookConfig
                            .getEventLabel());
        }
    }

    @Override
    public void onDownloadFailed() {
        // Here the failed state is set before the listener call, so onAdFailed already sees 9.
        handler.loader.state = 9;
        Log.d("FaceBookInfoLoader",
                "  load image fail. " + handler.loader.adsInfo.getImgUrl());

        if (handler.loader.listener != null) {
            handler.loader.listener.onAdFailed(handler.loader.facebookConfig,
                    "Download image fail.");
        }

        if (handler.loader.facebookConfig != null) {
            Analytics.onEventLabel(handler.loader.context, "ad_load_info_fail",
                    handler.loader.facebookConfig
                            .getEventLabel());
        }
    }
}
