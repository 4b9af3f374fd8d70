/*
 * Rebuilds DlnaDevice objects from a Parcel and allocates typed arrays for them. Reading is handed
 * to DlnaDevice.fromParcel, so the field order is defined in one place.
 */
package com.meizu.media.common.utils;

import android.os.Parcel;
import android.os.Parcelable;

final class DeviceCreator implements
        Parcelable.Creator<DlnaDevice> {

    @Override
    public DlnaDevice createFromParcel(Parcel source) {
        return parseDevice(source);
    }

    public DlnaDevice parseDevice(Parcel parcel) {
        return DlnaDevice.fromParcel(parcel);
    }

    @Override
    public DlnaDevice[] newArray(int size) {
        return newDeviceArray(size);
    }

    public DlnaDevice[] newDeviceArray(int size) {
        return new DlnaDevice[size];
    }

}
