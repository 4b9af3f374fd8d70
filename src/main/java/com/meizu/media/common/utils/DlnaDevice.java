/*
 * Holds a device's type code, id and display name, and moves them through a Parcel as an int
 * followed by two strings. fromParcel must read in the same order that writeToParcel writes.
 * Sorting uses the friendly name, while equality and hashing use the device id.
 */
package com.meizu.media.common.utils;

import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

import java.io.Serializable;

public class DlnaDevice  implements Parcelable, Serializable,
        Comparable {
	
	public static final int DEFAULT_DEVICE = 0;
	public static final int MEDIA_SERVER = 1;
	public static final int MEDIA_RENDERER = 2;
	
	public int type = DEFAULT_DEVICE;
	
	public String deviceId = "";
	public String friendlyName = "";
	
	/**
	 * Parcelable looks up this CREATOR field to rebuild instances; its DeviceCreator passes the
	 * Parcel on to fromParcel.
	 */
	public static Parcelable.Creator<DlnaDevice> CREATOR = new DeviceCreator();
	
	public DlnaDevice(){
		
	}
	
	public DlnaDevice(int type, String deviceId, String friendlyName){
		this.type = type;
		this.deviceId = deviceId;
		this.friendlyName = friendlyName;
	}

	  /**
     * Factory for creating a device from the given {@link Parcel}.
     * 
     * @param parcel 数据在此Parcel中
     * @return A new device instance.
     */
    public static DlnaDevice fromParcel(Parcel parcel) {
    	return new DlnaDevice(parcel.readInt(),
    			parcel.readString(),
    			parcel.readString());
    }
	
	/**
	 * Null or empty names sort before non-empty ones, and two empty names compare equal. For
	 * example, "" against "TV" gives -1 and "TV" against "" gives 1.
	 */
	public int compareFriendlyName(DlnaDevice another) {
        if (TextUtils.isEmpty(friendlyName)) {
            return TextUtils.isEmpty(another.friendlyName) ? 0 : -1;
        } else {
            if (TextUtils.isEmpty(another.friendlyName)) {
                return 1;
            } else {
                return friendlyName.compareTo(another.friendlyName);
            }
        }
    }
	
	@Override
	public int compareTo(Object another) {
		return this.compareFriendlyName((DlnaDevice)another);
	}
	 @Override
	public int describeContents() {
        return 0;
	}

	 @Override
	public int hashCode() {
        return deviceId == null ? 0 : deviceId.hashCode();
	}
	
	 @Override
	public boolean equals(Object obj) {
        if (obj == null) {
            return false;
        }
        if (obj instanceof DlnaDevice) {
               // Equality needs both ids to be non-empty and equal; a null or empty id on either
               // side gives false.
               if (!TextUtils.isEmpty(((DlnaDevice) obj).deviceId)
                           && !TextUtils.isEmpty((this.deviceId))) {
                      return (deviceId.equals(((DlnaDevice) obj).deviceId));
                  }

        }
        return false;
	}
	 
	 @Override
	public String toString(){
		return friendlyName;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		// The write order int, string, string must match the reads in fromParcel, or fields would
		// be misassigned.
		dest.writeInt(type);
        dest.writeString(deviceId);
        dest.writeString(friendlyName);
	}
}
