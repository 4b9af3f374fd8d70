/*
 * Rebuilds AdConfig objects from a Parcel and allocates AdConfig arrays, acting as the Parcelable
 * creator for AdConfig.
 */
package com.melterio.recommend;

import android.os.Parcel;
import android.os.Parcelable;

final class AdConfigCreator implements Parcelable.Creator {
    @Override
    public Object createFromParcel(Parcel in) {
        return createAdConfig(in);
    }

    @Override
    public Object[] newArray(int size) {
        // The array is typed AdConfig[] even though the signature says Object[].
        return createAdConfigArray(size);
    }

    public AdConfig[] createAdConfigArray(int size) {
        return new AdConfig[size];
    }

    public AdConfig createAdConfig(Parcel in) {
        return new AdConfig(in);
    }
}
