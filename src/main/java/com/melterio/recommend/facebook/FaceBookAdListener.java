/*
 * Receives the Facebook SDK callbacks for the loader's current NativeAd and works directly on the
 * loader's package fields. The ad data it copies is read from loader.nativeAd, not from the
 * callback's argument.
 */
package com.melterio.recommend.facebook;

import android.util.Log;

import com.facebook.ads.Ad;
import com.facebook.ads.AdError;
import com.facebook.ads.AdListener;
import com.facebook.ads.NativeAd;
import com.melterio.util.analytics.Analytics;

/**
 * Turns a loaded ad into a FaceBookAdsInfo, stores it on the loader, then starts the asset
 * downloads. A load error makes the loader failed and tells its listener; clicks are ignored.
 */
public class FaceBookAdListener implements AdListener {

    final FaceBookInfoLoader loader;

    public FaceBookAdListener(FaceBookInfoLoader loader) {
        this.loader = loader;
    }

    @Override
    public void onAdClicked(Ad ad) {
    }

    @Override
    public void onAdLoaded(Ad contentInfo) {
        Log.d("FaceBookInfoLoader",
                "FaceBookInfoLoader... onAdLoaded start loading id:" + loader.facebookConfig.placeId);

        FaceBookAdsInfo adsInfo = new FaceBookAdsInfo();
        adsInfo.setAdConfig(loader.facebookConfig);
        adsInfo.setAdsInfoLoader(loader);
        adsInfo.setTitle(loader.nativeAd.getAdTitle());
        adsInfo.setIconUrl(loader.nativeAd.getAdIcon().getUrl());
        // The cover image's URL and size are copied only when the config asks for them.
        // FaceBookLoaderHandler downloads the image under the same check, so the two must agree.
        if (loader.facebookConfig.isUseCovertImg()
                ) {
            NativeAd.Image Coverimg = loader.nativeAd.getAdCoverImage();
            adsInfo.setImgUrl(Coverimg.getUrl());
            adsInfo.setImgHeight(Coverimg.getHeight());
            adsInfo.setImgWidth(Coverimg.getWidth());
        }

        // The description is built from the title followed by " 2", not from separate ad text.
        adsInfo.setDesc(loader.nativeAd.getAdTitle() + " 2");
        adsInfo.setType(2);

        // Keeping the NativeAd on the info lets FaceBookStartDialog register the ad's views later.
        adsInfo.mContentInfo = contentInfo;
        adsInfo.mNativeAd = loader.nativeAd;

        // Stored before startAssetLoading because the worker handler and the asset listeners read
        // loader.adsInfo.
        loader.adsInfo = adsInfo;

        loader.startAssetLoading();

        if (loader.facebookConfig != null) {
            Analytics.onEventLabel(loader.context, "ad_load_info",
                    loader.facebookConfig.getEventLabel() + "-FB");
        }
        Log.d("FaceBookInfoLoader",
                "FaceBookInfoLoader... onAdLoaded loading id:" + loader.facebookConfig.placeId);
    }

    @Override
    public void onError(Ad ad, AdError error) {
        // 9 marks loading as failed, per the loader's state legend.
        loader.state = 9;
        if (loader.listener != null) {
            loader.listener.onAdFailed(loader.facebookConfig, "load AdInfo fail.");
        }
    }

    @Override
    public void onLoggingImpression(Ad ad) {
    }

}
