/*
 * Finishes the icon step of a Facebook ad load. It stores the bitmap or marks the load failed,
 * then tells the loader's listener and analytics.
 */
package com.melterio.recommend.facebook;

import android.graphics.Bitmap;
import android.util.Log;

import com.melterio.recommend.BitmapListener;
import com.melterio.util.analytics.Analytics;

class FaceBookIconListener implements BitmapListener {
    final FaceBookLoaderHandler handler;

    FaceBookIconListener(FaceBookLoaderHandler faceBookLoaderHandler) {
        handler = faceBookLoaderHandler;
    }

    @Override
    public void onLoaded(Bitmap bitmap) {
        // adsInfo must already exist here; FaceBookAdListener sets it before asset loading begins.
        handler.loader.adsInfo.setBitmap(bitmap);
        Log.d("FaceBookInfoLoader", "  load icon done.");
        // State 7 is set before the listener runs, so onAdReady and onAdRefresh see the ad as
        // ready.
        handler.loader.state = 7;
        if (handler.loader.listener != null) {
            handler.loader.listener.onAdReady(handler.loader.facebookConfig);
            // The icon path also sends onAdRefresh, which the cover-image listener does not.
            handler.loader.listener.onAdRefresh(handler.loader.facebookConfig);
        }
        if (handler.loader.facebookConfig != null) {
            Analytics.onEventLabel(handler.loader.context, "ad_load_icon",
                    handler.loader.facebookConfig
                            .getEventLabel());
        }
    }

    @Override
    public void onLoadFailed() {

        Log.d("FaceBookInfoLoader",
                "  load image fail. " + handler.loader.adsInfo.getImgUrl());

        if (handler.loader.listener != null) {
            handler.loader.listener.onAdFailed(handler.loader.facebookConfig,
                    "Download image fail.");
        }

        if (handler.loader.facebookConfig != null) {
            Analytics.onEventLabel(handler.loader.context, "ad_load_icon_fail",
                    handler.loader.facebookConfig
                            .getEventLabel());
        }
        // The failed state is set only after the listener and analytics calls, so those still see
        // the previous state.
        handler.loader.state = 9;
    }
}
