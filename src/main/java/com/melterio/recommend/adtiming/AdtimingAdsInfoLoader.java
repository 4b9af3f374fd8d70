/*
 * AdsProvider for one AdConfig that owns an SDK NativeAd request, a private HandlerThread for
 * image downloads, and the state value that gates getAdsInfo. loadAd asks the SDK for an ad, after
 * which AdtimingAdListener, LoaderHandler and the image callbacks update state, adsInfo and the
 * listener. load() opens the ad on the launcher's UI thread.
 */
package com.melterio.recommend.adtiming;

import android.content.Context;
import android.os.HandlerThread;
import android.util.Log;

import com.norlanex.mdt.sdk.ad.nativead.NativeAd;
import com.melterio.launcher.launcher.Launcher;
import com.melterio.recommend.AdConfig;
import com.melterio.recommend.AdsInfo;
import com.melterio.recommend.AdsListener;
import com.melterio.recommend.AdsProvider;

public class AdtimingAdsInfoLoader implements AdsProvider {
    final Context context;
    // 3: initial, 5: image downloading, 7: image downloaded, 9: failed
    int state = 3;
    AdsListener listener;
    NativeAd nativeAd;
    AdsInfo adsInfo;

    AdConfig config;
    private LoaderHandler handler;
    private HandlerThread workThread;

    public AdtimingAdsInfoLoader(Context context, AdConfig config) {
        this.context = context;
        this.config = config;

        // The config's numeric ad id is passed to the SDK as its string form.
        nativeAd = new NativeAd(this.context, Integer.toString(config.getAdId()));
        nativeAd.setListener(new AdtimingAdListener(this));

        workThread = new HandlerThread("a-work-thread");
        workThread.start();
        // The handler is bound to the work thread's looper, so its messages run off the UI thread.
        handler = new LoaderHandler(this, workThread.getLooper());
    }

    public void loadAd() {
        nativeAd.loadAd(this.context);
    }

    final void startImageLoad() {
        state = 5;
        // Message 101 makes LoaderHandler download the image and the icon on the work thread.
        handler.sendEmptyMessage(101);
    }

    @Override
    public AdsInfo getAdsInfo() {
        return state == 7 ? adsInfo : null;
    }

    @Override
    public void load() {
        Log.d("AdtimingAdsInfoLoader", "performClickAd");
        Launcher.getInstance().runOnUiThread(new ClickAdTask(this));
    }

    public void setListener(AdsListener listener) {
        this.listener = listener;
    }

}
