/*
 * AdsInfo subtype for ads from this SDK that sends load() back to the loader that built it, so
 * loading from the info opens the ad through that loader; a missing loader makes load do nothing.
 */
package com.melterio.recommend.adtiming;

import android.os.Parcel;

import com.melterio.recommend.AdsInfo;
import com.melterio.recommend.AdsProvider;

public class AdtimingAdsInfo extends AdsInfo {
    private AdsProvider mAdsInfoLoader;

    protected final void setAdsInfoLoader(AdsProvider loader) {
        mAdsInfoLoader = loader;
    }

    public AdtimingAdsInfo() {
    }

    @Override
    public void load() {
        if (mAdsInfoLoader != null) {
            mAdsInfoLoader.load();
        }
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel out, int flags) {
    }

}
