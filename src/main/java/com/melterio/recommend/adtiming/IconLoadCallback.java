/*
 * Handles the icon bitmap result for LoaderHandler, reaching the ad loader through owner.owner. A
 * loaded icon is stored on the loader's adsInfo and announced with onAdRefresh, while a failure is
 * reported through onAdFailed. Neither path changes the loader's state, so whether getAdsInfo
 * returns the info depends on the image download alone.
 */
package com.melterio.recommend.adtiming;

import android.graphics.Bitmap;
import android.util.Log;

import com.melterio.recommend.BitmapListener;
import com.melterio.util.analytics.Analytics;

class IconLoadCallback implements BitmapListener {
    final LoaderHandler owner;

    IconLoadCallback(LoaderHandler owner) {
        this.owner = owner;
    }

    @Override
    public void onLoaded(Bitmap bm) {
        // adsInfo was set on the loader before message 101 was sent, so it is present here.
        owner.owner.adsInfo.setBitmap(bm);
        Log.d("AdtimingAdsInfoLoader", "  load icon done.");
        if (owner.owner.listener != null) {
            owner.owner.listener.onAdRefresh(owner.owner.config);
        }
        if (owner.owner.config != null) {
            Analytics.onEventLabel(owner.owner.context, "ad_load_icon", owner.owner.config.getName());
        }
    }

    @Override
    public void onLoadFailed() {

        Log.d("AdtimingAdsInfoLoader", "  load image fail. " + owner.owner.adsInfo.getImgUrl());

        if (owner.owner.listener != null) {
            owner.owner.listener.onAdFailed(owner.owner.config, "Download image fail.");
        }
        if (owner.owner.config != null) {
            Analytics.onEventLabel(owner.owner.context, "ad_load_icon_fail", owner.owner.config.getName());
        }
    }
}
