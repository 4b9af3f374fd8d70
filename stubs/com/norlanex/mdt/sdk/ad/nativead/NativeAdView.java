// Plain stand-in for the AdTiming SDK's native ad container view (an ad service no registry serves
// to this build): holds the ad's views and reports taps on the call-to-action views as clicks.
package com.norlanex.mdt.sdk.ad.nativead;

import android.content.Context;
import android.view.View;
import android.widget.FrameLayout;

import java.util.List;

public class NativeAdView extends FrameLayout {
    private final NativeAd nativeAd;

    NativeAdView(Context context, NativeAd nativeAd) {
        super(context);
        this.nativeAd = nativeAd;
    }

    public void addAdView(View adView) {
        addView(adView);
    }

    public void setCallToActionViews(List<View> views) {
        for (View v : views) {
            v.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View clicked) {
                    if (nativeAd.listener != null) {
                        nativeAd.listener.onADClick(nativeAd.adInfo);
                    }
                }
            });
        }
    }
}
