/*
 * Parcelable.Creator without a type parameter for AndroidProcess: createFromParcel rebuilds one
 * through its Parcel constructor, and newArray returns a null-filled AndroidProcess array of the
 * requested size.
 */
package com.melterio.launcher.clean.models;

import android.os.Parcel;
import android.os.Parcelable;

final class AndroidProcessCreator implements Parcelable.Creator {
    public Object createFromParcel(Parcel parcel) {
        return parseParcel(parcel);
    }


    public Object[] newArray(int size) {
        return createArray(size);
    }

     public AndroidProcess parseParcel(Parcel source) {
        return new AndroidProcess(source);
    }

    public AndroidProcess[] createArray(int size) {
        return new AndroidProcess[size];
    }
}
