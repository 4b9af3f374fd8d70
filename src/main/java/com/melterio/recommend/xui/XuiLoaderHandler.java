/*
 * Downloads the Xui ad icon on the loader's worker thread when message 102 arrives, then stops
 * that thread.
 */
package com.melterio.recommend.xui;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.util.Log;

import com.melterio.recommend.BitmapLoader;

class XuiLoaderHandler extends Handler {

    final XuiInfoLoader loader;

    XuiLoaderHandler(XuiInfoLoader xuiInfoLoader, Looper looper) {
        super(looper);
        loader = xuiInfoLoader;
    }

    @Override
    public void handleMessage(Message msg) {
        switch (msg.what) {

            case 102:
                Log.d("XuiAdsInfoLoader", "startloadImage...");

                new BitmapLoader(loader.context, loader.adsInfo.getIconUrl(),new XuiIconListener(this)).run();

                // quitSafely lets messages that are already due finish and then ends the looper,
                // so messages sent after that are dropped.
                loader.workThread.quitSafely();

                break;

            default:
                break;
        }
    }
}
