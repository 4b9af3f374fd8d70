/*
 * Handles the result of downloading the ad image for LoaderHandler. Success saves the file path on
 * the loader's adsInfo, sets state 7 so getAdsInfo returns the info, and calls onAdReady. Failure
 * sets state 9 and calls onAdFailed. Both paths log an Analytics event when a config exists.
 */
package com.melterio.recommend.adtiming;

import android.graphics.Bitmap;
import android.util.Log;

import com.melterio.recommend.DownloadListener;
import com.melterio.util.analytics.Analytics;

class ImageLoadCallback implements DownloadListener {
    final LoaderHandler owner;

    ImageLoadCallback(LoaderHandler owner) {
        this.owner = owner;
    }

    @Override
    public void onSaved(Bitmap bm, String savedPath) {
        owner.owner.adsInfo.setImgPath(savedPath);
        Log.d("AdtimingAdsInfoLoader", "  load image done.");

        // State is set before onAdReady, so a listener that calls getAdsInfo inside the callback
        // already gets the info.
        owner.owner.state = 7;
        if (owner.owner.listener != null) {
            owner.owner.listener.onAdReady(owner.owner.config);
        }
        if (owner.owner.config != null) {
            Analytics.onEventLabel(owner.owner.context, "ad_load_image", owner.owner.config.getName());
        }
    }

    @Override
    public void onDownloadFailed() {
        owner.owner.state = 9;
        Log.d("AdtimingAdsInfoLoader", "  load image fail. " + owner.owner.adsInfo.getImgUrl());

        if (owner.owner.listener != null) {
            owner.owner.listener.onAdFailed(owner.owner.config, "Download image fail.");
        }

        if (owner.owner.config != null) {
            Analytics.onEventLabel(owner.owner.context, "ad_load_info_fail", owner.owner.config.getName());
        }
    }
}
