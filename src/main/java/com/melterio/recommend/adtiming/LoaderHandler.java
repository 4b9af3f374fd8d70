/*
 * Runs on the loader's work thread and handles message 101 by downloading the ad image and then
 * the icon, using the URLs and sizes on the loader's adsInfo. Results come back through
 * ImageLoadCallback and IconLoadCallback, and other message codes are ignored.
 */
package com.melterio.recommend.adtiming;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.util.Log;

import com.melterio.recommend.BitmapLoader;
import com.melterio.recommend.IconDownloader;

class LoaderHandler extends Handler {
    final AdtimingAdsInfoLoader owner;

    LoaderHandler(AdtimingAdsInfoLoader owner, Looper looper) {
        super(looper);
        this.owner = owner;
    }

    @Override
    public void handleMessage(Message msg) {
        switch (msg.what) {
            case 101:
                Log.d("AdtimingAdsInfoLoader", "startloadImage...");
                IconDownloader mImageDownloader = new IconDownloader(owner.context, owner.adsInfo.getImgUrl(), owner.adsInfo.getImgWidth(),
                        owner.adsInfo.getImgHeight(), new ImageLoadCallback(this));
                // run is called directly instead of on a new thread, so the download starts on
                // this handler's thread and the icon load begins only after it returns.
                mImageDownloader.run();

                BitmapLoader mBitmapLoader = new BitmapLoader(owner.context, owner.adsInfo.getIconUrl(), new IconLoadCallback(this));
                mBitmapLoader.run();
                break;
        }
    }
}
