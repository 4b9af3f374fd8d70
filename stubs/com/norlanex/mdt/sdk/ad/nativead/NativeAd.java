// Plain stand-in for the AdTiming SDK's native ad (an ad service no registry serves to this
// build): loadAd answers on the main thread with an ad named after its placement, its icon and
// image on the creative host (ServerSettings "adcreatives"), so the code's own ad paths run; taps
// on the call-to-action views reach the listener.
package com.norlanex.mdt.sdk.ad.nativead;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.norlanex.mdt.sdk.bean.AdInfo;
import com.norlanex.mdt.sdk.bean.Img;
import com.melterio.util.ServerSettings;

public class NativeAd {
    private final String placementId;
    NativeAdListener listener;
    AdInfo adInfo;

    public NativeAd(Context context, String placementId) {
        this.placementId = placementId;
    }

    public void setListener(NativeAdListener listener) {
        this.listener = listener;
    }

    public void loadAd(Context context) {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                String base = ServerSettings.base("adcreatives", "https://creatives.adtiming.example/");
                String at = base + (base.endsWith("/") ? "" : "/") + "adtiming/" + placementId + "/";
                adInfo = new AdInfo("Ad " + placementId, "", 1, at + "icon.png?w=96&h=96", "Open",
                        new Img(at + "image.png?w=600&h=314", 600, 314));
                if (listener != null) {
                    listener.onADReady(adInfo);
                }
            }
        });
    }

    public NativeAdView getNativeAdView(Context context) {
        return new NativeAdView(context, this);
    }
}
