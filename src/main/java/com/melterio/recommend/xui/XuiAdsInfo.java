/*
 * Ad data for an ad built from an AdXuiConfig. load() passes on to the provider set on it and does
 * nothing without one.
 */
package com.melterio.recommend.xui;

import android.os.Parcel;

import com.melterio.recommend.AdsInfo;
import com.melterio.recommend.AdsProvider;

public class XuiAdsInfo extends AdsInfo{

    private AdsProvider mAdsInfoLoader;

    protected final void setAdsInfoLoader(AdsProvider loader) {
        mAdsInfoLoader = loader;
    }

    @Override
    public void load() {
        if (mAdsInfoLoader != null) {
            mAdsInfoLoader.load();
        }
    }

    @Override
    public int describeContents() {
        // 0 means the parcel holds no file descriptors.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel parcel, int i) {

    }
}
