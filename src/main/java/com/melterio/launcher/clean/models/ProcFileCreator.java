/*
 * ProcFile.CREATOR is an instance of this creator; it rebuilds a ProcFile from the path and
 * content strings that writeToParcel writes in that order, and newArray returns a null-filled
 * array.
 */
package com.melterio.launcher.clean.models;

import android.os.Parcel;
import android.os.Parcelable;

final class ProcFileCreator implements Parcelable.Creator {
    public Object createFromParcel(Parcel parcel) {
        return parseParcel(parcel);
    }


     public Object[] newArray(int size) {
        return createArray(size);
    }
	
     public ProcFile parseParcel(Parcel source) {
        return new ProcFile(source);
    }
	
    public ProcFile[] createArray(int size) {
        return new ProcFile[size];
    }
}
