/*
 * Passes messages on the given looper to the ads manager. Message 1001 loads one ad when the
 * message carries an AdConfig and otherwise refreshes all ads, message 1003 refreshes pending ads,
 * and other codes are ignored.
 */
package com.melterio.recommend;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

class AdHandler extends Handler {

    final AdsInfoManager adsInfoManager;

    AdHandler(AdsInfoManager manager, Looper looper) {
        super(looper);
        adsInfoManager = manager;
    }

    @Override
    public void handleMessage(Message msg) {
        switch (msg.what) {
            case 1001:
                if (msg.obj instanceof AdConfig) {
                    adsInfoManager.loadAd((AdConfig) msg.obj);
                } else {
                    adsInfoManager.refreshAll();
                }
                break;
            case 1003:
                adsInfoManager.refreshPending();
                break;
        }
    }
}
