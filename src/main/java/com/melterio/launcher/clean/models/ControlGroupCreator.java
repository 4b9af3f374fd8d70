/*
 * Parcelable.Creator without a type parameter for ControlGroup: createFromParcel rebuilds one
 * through its Parcel constructor, and newArray returns a null-filled ControlGroup array of the
 * requested size.
 */
package com.melterio.launcher.clean.models;

import android.os.Parcel;
import android.os.Parcelable;

final class ControlGroupCreator implements Parcelable.Creator {
    public Object createFromParcel(Parcel parcel) {
        return parseParcel(parcel);
    }


     public Object[] newArray(int size) {
        return createArray(size);
    }
	
     public ControlGroup parseParcel(Parcel source) {
        return new ControlGroup(source);
    }
	
    public ControlGroup[] createArray(int size) {
        return new ControlGroup[size];
    }
}
