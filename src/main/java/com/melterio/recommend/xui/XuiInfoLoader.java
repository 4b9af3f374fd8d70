/*
 * Loads an ad whose text and links come straight from an AdXuiConfig, so the only network work is
 * the icon download on a worker thread. loadAd builds the info and posts message 102.
 * XuiLoaderHandler and XuiIconListener then update state and notify the listener, and getAdsInfo
 * hands out the info only once the icon is ready.
 */
package com.melterio.recommend.xui;

import android.content.Context;
import android.os.HandlerThread;
import android.util.Log;

import com.melterio.launcher.launcher.Launcher;
import com.melterio.recommend.AdXuiConfig;
import com.melterio.recommend.AdsInfo;
import com.melterio.recommend.AdsListener;
import com.melterio.recommend.AdsProvider;
import com.melterio.util.analytics.Analytics;

public class XuiInfoLoader implements AdsProvider {

    Context context;

    AdXuiConfig config;
    AdsListener listener;

    AdsInfo adsInfo;

    // 3: initial, 5: loading assets, 7: assets ready, 9: asset loading failed
    int state = 3;

    HandlerThread workThread;

    private XuiLoaderHandler handler;

    public XuiInfoLoader(Context context, AdXuiConfig adConfig) {
        this.context = context;
        this.config = adConfig;

        workThread = new HandlerThread("a-work-thread");
        workThread.start();
        handler = new XuiLoaderHandler(this, workThread.getLooper());
    }


    public void loadAd() {
        Log.d("XuiAdsInfoLoader", "XuiAdsInfoLoader.loadAD config:" + config);
        XuiAdsInfo adsInfo = new XuiAdsInfo();
        adsInfo.setAdConfig(config);
        adsInfo.setAdsInfoLoader(this);
        adsInfo.setTitle(config.getTitle());
        adsInfo.setIconUrl(config.getIconUrl());
        adsInfo.setAdsUrl(config.getAdsUrl());

        this.adsInfo=adsInfo;

        // State becomes 5 here, so getAdsInfo returns null until the icon listener sets 7.
        startImageLoad();
        if (config != null) {
            Analytics.onEventLabel(context, "ad_load_info", config.getEventLabel());
        }

    }

    private void startImageLoad(){
        state = 5;
        // The handler's thread quits after handling this message, so a loader completes at most
        // one icon load.
        handler.sendEmptyMessage(102);
    }

    @Override
    public AdsInfo getAdsInfo() {
        if (state == 7) {
            return adsInfo;
        }
        return null;
    }

    @Override
    public void load() {
        Log.d("XuiAdsInfoLoader", "performClickAd");

        // The click is handled on the launcher's UI thread through XuiClickRunnable.
        Launcher.getInstance().runOnUiThread(new XuiClickRunnable(this));
    }

    public void setListener(AdsListener listener) {
        this.listener = listener;
    }

}
