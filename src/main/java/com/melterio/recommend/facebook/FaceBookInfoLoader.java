/*
 * Drives a Facebook native-ad load. It owns the NativeAd, whose SDK callbacks fill adsInfo, and a
 * worker thread whose handler then downloads the images. The listener and the asset callbacks
 * share its package fields, above all state and adsInfo. A listener set after results arrive is
 * not told about them. load() is the click action and opens the ad dialog.
 */
package com.melterio.recommend.facebook;

import android.content.Context;
import android.os.HandlerThread;
import android.util.Log;

import com.facebook.ads.NativeAd;
import com.melterio.launcher.launcher.Launcher;
import com.melterio.recommend.AdConfig;
import com.melterio.recommend.AdsInfo;
import com.melterio.recommend.AdsListener;
import com.melterio.recommend.AdsProvider;

public class FaceBookInfoLoader implements AdsProvider {
    AdsInfo adsInfo;

    // 3: initial, 5: loading assets, 7: assets ready, 9: loading failed
    int state = 3;

    public AdFaceBookConfig config = null;

    AdFaceBookConfig facebookConfig = null;

    Context context;

    AdsListener listener;

    private HandlerThread workThread;

    private FaceBookLoaderHandler handler;

    private int loadCount=0;

    NativeAd nativeAd;

    public FaceBookInfoLoader(Context context, AdConfig adConfig) {
        // facebookConfig stays null for any other config type.
        if (adConfig instanceof AdFaceBookConfig) {
            AdFaceBookConfig item = (AdFaceBookConfig) adConfig;
            facebookConfig = item;
        }

        this.context = context;

        // The thread is started first because getLooper waits for a running looper. The handler
        // then runs asset loading off the UI thread.
        workThread = new HandlerThread("a-work-thread");
        workThread.start();
        handler = new FaceBookLoaderHandler(this, workThread.getLooper());

        reloadAd();

        Log.d("FaceBookInfoLoader", "FaceBookInfoLoader... start loading id:" + facebookConfig.placeId);
    }
    public void reloadAd(){
        if(nativeAd!=null)
            nativeAd.destroy();
        nativeAd=new NativeAd(context, facebookConfig.placeId);
        nativeAd.setAdListener(new FaceBookAdListener(this));
        loadCount=0;
    }

    @Override
    public AdsInfo getAdsInfo() {
        return adsInfo;
    }

    @Override
    public void load() {
        Log.d("FaceBookInfoLoader", "performClickAd");

        Launcher.getInstance().runOnUiThread(new FaceBookClickRunnable(this));
    }

    public void loadAd() {
        Log.d("FaceBookInfoLoader", "FaceBookInfoLoader... loadAD:" + facebookConfig.toString());

        // Each NativeAd is loaded only once; from the second call on, a fresh one is built first.
        // For example, loadCount 1 makes reloadAd reset it to 0, and it ends at 1 again.
        if(loadCount>0) {
           reloadAd();
        }
        nativeAd.loadAd();

        loadCount++;
    }

    public void setListener(AdsListener listener) {
        this.listener = listener;
    }


    final void startAssetLoading() {
        state = 5;
        handler.sendEmptyMessage(101);
    }

}
