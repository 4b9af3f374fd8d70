/*
 * Turns SDK native-ad callbacks into an AdtimingAdsInfo and into state changes on the owning
 * AdtimingAdsInfoLoader. On ready it copies title, description, icon and image data from the SDK
 * AdInfo, hands the result to the loader and starts the image download. On failure it sets the
 * loader to the failed state and tells its AdsListener. Each outcome is also reported to Analytics
 * when the loader has a config.
 */
package com.melterio.recommend.adtiming;

import android.util.Log;

import com.norlanex.mdt.sdk.ad.nativead.NativeAdListener;
import com.norlanex.mdt.sdk.bean.AdInfo;
import com.norlanex.mdt.sdk.bean.Img;
import com.melterio.util.analytics.Analytics;

class AdtimingAdListener implements NativeAdListener {
    final AdtimingAdsInfoLoader owner;

    AdtimingAdListener(AdtimingAdsInfoLoader owner) {
        this.owner = owner;
    }

    @Override
    public void onADReady(AdInfo info) {
        Log.d("AdtimingAdsInfoLoader", "AdtimingAdListener.onADReady info:" + info.toString());

        AdtimingAdsInfo adsInfo = new AdtimingAdsInfo();
        adsInfo.setAdConfig(owner.config);
        adsInfo.setAdsInfoLoader(owner);

        adsInfo.setTitle(info.getTitle());
        // The type is appended after a space, e.g. "Fun game" with type 2 becomes "Fun game 2".
        adsInfo.setDesc(info.getDesc() + " " + info.getType());
        adsInfo.setIconUrl(info.getIconUrl());
        adsInfo.setType(info.getType());

        Img imginfo = info.getImg();
        if (imginfo != null) {
            adsInfo.setImgUrl(imginfo.getUrl());
            adsInfo.setImgWidth(imginfo.getWidth());
            adsInfo.setImgHeight(imginfo.getHeight());

            // The loader only receives the info and starts downloading when the ad has an image;
            // without one, state never reaches 7 and getAdsInfo keeps returning null.
            owner.adsInfo = adsInfo;
            owner.startImageLoad();
        }
        adsInfo.mContentInfo = info;
        adsInfo.mNativeAd = owner.nativeAd;
        if (owner.config != null) {
            Analytics.onEventLabel(owner.context, "ad_load_info", owner.config.getName() + "-T" + info.getType());
        }
    }

    @Override
    public void onADClick(AdInfo info) {

        Log.d("AdtimingAdsInfoLoader", "---nativeAD clicked--");
        if (owner.config != null) {
            Analytics.onEventLabel(owner.context, "open_ad", owner.config.getName() + "-T" + info.getType());
        }
    }

    @Override
    public void onADFail(String reason) {
        Log.d("AdtimingAdsInfoLoader", String.format("AdtimingAdListener.onADFail: %s--", reason));
        // 9 marks failure, so getAdsInfo returns null from here on.
        owner.state = 9;
        if (owner.listener != null) {
            owner.listener.onAdFailed(owner.config, "load AdInfo fail.");
        }
        if (owner.config != null) {
            Analytics.onEventLabel(owner.context, "ad_load_info_fail", owner.config.getName() + " reason:" + reason);
        }
    }
}
