// Plain stand-in for Facebook Audience Network's com.facebook.ads.NativeAd (an ad service no
// registry serves to this build): loadAd() answers on the main thread with a loaded ad named after
// its placement, its icon and cover on the creative host (ServerSettings "adcreatives"), so the
// code's own ad paths run; clicks on registered views reach the listener.
package com.facebook.ads;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.view.View;

import com.melterio.util.ServerSettings;

import java.util.List;

public class NativeAd implements Ad {
    private final String placementId;
    private AdListener listener;
    private boolean loaded;
    private List<View> registeredViews;

    /**
     * The context is not used here, and no ad request is prepared.
     */
    public NativeAd(Context context, String placementId) {
        this.placementId = placementId;
    }

    public void setAdListener(AdListener listener) {
        this.listener = listener;
    }

    /**
     * Loading always succeeds here: the listener gets onAdLoaded on the next main-looper turn and
     * never onError. The Audience Network SDK instead requests an ad over the network and can
     * report a failure.
     */
    public void loadAd() {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                loaded = true;
                if (listener != null) {
                    listener.onAdLoaded(NativeAd.this);
                }
            }
        });
    }

    public void destroy() {
        unregisterView();
        listener = null;
        loaded = false;
    }

    public String getAdTitle() {
        return loaded ? "Ad " + placementId : null;
    }

    public Image getAdIcon() {
        return loaded ? creative("icon", 96, 96) : null;
    }

    public Image getAdCoverImage() {
        return loaded ? creative("cover", 600, 314) : null;
    }

    private Image creative(String name, int width, int height) {
        String base = ServerSettings.base("adcreatives", "https://creatives.facebook.example/");
        return new Image(base + (base.endsWith("/") ? "" : "/") + "facebook/" + placementId + "/" + name
                + ".png?w=" + width + "&h=" + height, width, height);
    }

    public void registerViewForInteraction(View view, List<View> clickableViews) {
        unregisterView();
        registeredViews = clickableViews;
        for (View v : clickableViews) {
            v.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View clicked) {
                    if (listener != null) {
                        listener.onAdClicked(NativeAd.this);
                    }
                }
            });
        }
        if (listener != null) {
            listener.onLoggingImpression(this);
        }
    }

    public void unregisterView() {
        if (registeredViews != null) {
            for (View v : registeredViews) {
                v.setOnClickListener(null);
            }
            registeredViews = null;
        }
    }

    public static class Image {
        private final String url;
        private final int width;
        private final int height;

        Image(String url, int width, int height) {
            this.url = url;
            this.width = width;
            this.height = height;
        }

        public String getUrl() {
            return url;
        }

        public int getWidth() {
            return width;
        }

        public int getHeight() {
            return height;
        }
    }
}
