/*
 * Finishes the only asset step of an Xui ad load. The icon bitmap goes onto the info, state moves
 * to 7 or 9, and the listener and analytics are told.
 */
package com.melterio.recommend.xui;

import android.graphics.Bitmap;
import android.util.Log;

import com.melterio.recommend.BitmapListener;
import com.melterio.util.analytics.Analytics;

class XuiIconListener implements BitmapListener {

    final XuiLoaderHandler handler;

    XuiIconListener(XuiLoaderHandler xuiLoaderHandler) {
        handler = xuiLoaderHandler;
    }

    @Override
    public void onLoaded(Bitmap bitmap) {
        // The bitmap is stored before the state changes to ready.
        handler.loader.adsInfo.setBitmap(bitmap);
        Log.d("XuiAdsInfoLoader", "  load icon done.");
        // Setting 7 first makes XuiInfoLoader.getAdsInfo return the info from here on, including
        // inside the listener calls below.
        handler.loader.state = 7;
        if (handler.loader.listener != null) {
            handler.loader.listener.onAdReady(handler.loader.config);
            handler.loader.listener.onAdRefresh(handler.loader.config);
        }
        if (handler.loader.config != null) {
            Analytics.onEventLabel(handler.loader.context, "ad_load_icon", handler.loader.config
                    .getEventLabel());
        }
    }

    @Override
    public void onLoadFailed() {
        // State 9 makes getAdsInfo return null, and it is set before the listener hears of the
        // failure.
        handler.loader.state = 9;
        Log.d("XuiAdsInfoLoader", "  load image fail. " + handler.loader.adsInfo.getImgUrl());

        if (handler.loader.listener != null) {
            handler.loader.listener.onAdFailed(handler.loader.config, "Download image fail.");
        }

        if (handler.loader.config != null) {
            Analytics.onEventLabel(handler.loader.context, "ad_load_icon_fail", handler.loader
                    .config.getEventLabel());
        }
    }
}
