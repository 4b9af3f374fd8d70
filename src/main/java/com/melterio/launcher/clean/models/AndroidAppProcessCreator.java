/*
 * Parcelable.Creator without a type parameter whose interface methods hand off to typed helpers:
 * createFromParcel builds an AndroidAppProcess through its Parcel constructor, and newArray
 * returns a null-filled AndroidAppProcess array of the requested size.
 */
package com.melterio.launcher.clean.models;

import android.os.Parcel;
import android.os.Parcelable;

/** AndroidAppProcess 的 Parcelable.Creator 实现。
 */
final class AndroidAppProcessCreator implements Parcelable.Creator {

    public Object createFromParcel(Parcel parcel) {
        return parseParcel(parcel);
    }


     public Object[] newArray(int size) {
        return createArray(size);
    }
	
	/** 从 Parcel 构造 AndroidAppProcess 对象。
     */
     public AndroidAppProcess parseParcel(Parcel source) {
        return new AndroidAppProcess(source);
    }
	
	/** 构造给定大小的 AndroidAppProcess 数组。
     */
    public AndroidAppProcess[] createArray(int size) {
        return new AndroidAppProcess[size];
    }
}
