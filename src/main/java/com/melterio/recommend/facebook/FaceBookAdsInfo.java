/*
 * Ad data for a Facebook ad that passes load() on to the provider it was set up with; without a
 * provider, load() does nothing.
 */
package com.melterio.recommend.facebook;

import android.os.Parcel;

import com.melterio.recommend.AdsInfo;
import com.melterio.recommend.AdsProvider;

public class FaceBookAdsInfo extends AdsInfo{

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
