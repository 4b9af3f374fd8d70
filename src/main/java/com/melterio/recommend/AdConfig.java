package com.melterio.recommend;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * One ad slot: its platform type (1 adtiming, 2 web, 3 facebook) and placement id. Each config
 * gets its own id, which keys the loaded and ready ads and survives the trip through an Intent.
 */
public class AdConfig implements Parcelable {

    public static final Parcelable.Creator CREATOR = new AdConfigCreator();

    /** The memory cleaner's adtiming slot, on the one adtiming placement the code names. */
    public static final AdConfig ADTIMING_MEM_CLEAN = new AdConfig(1, 1442);

    /** The control centre's slot; null until the server config names one. */
    public static AdConfig ADTIMING_CONTROL_CENTER = null;

    private static int sNextId = 1;

    protected int mId;
    protected int mPlatform;
    protected int mIndex;
    protected String mDes;

    public AdConfig(int type, int adId) {
        synchronized (AdConfig.class) {
            mId = sNextId++;
        }
        mPlatform = type;
        mIndex = adId;
        mDes = typeName(type) + "_" + adId;
    }

    public AdConfig(Parcel in) {
        mId = in.readInt();
        mPlatform = in.readInt();
        mIndex = in.readInt();
        mDes = in.readString();
    }

    private static String typeName(int type) {
        switch (type) {
            case 1:
                return "adtiming";
            case 2:
                return "web";
            case 3:
                return "facebook";
            default:
                return "unknown";
        }
    }

    public int getId() {
        return mId;
    }

    public int getType() {
        return mPlatform;
    }

    public int getAdId() {
        return mIndex;
    }

    public String getName() {
        return mDes;
    }

    public String getLabel() {
        return mDes + "-" + mId;
    }

    public String getEventLabel() {
        return mDes + "-" + mId;
    }

    /** Whether a loaded ad of this slot is loaded again now. */
    public boolean canRefresh() {
        return needRefresh();
    }

    public boolean needRefresh() {
        return false;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(mId);
        dest.writeInt(mPlatform);
        dest.writeInt(mIndex);
        dest.writeString(mDes);
    }

    @Override
    public boolean equals(Object o) {
        return o instanceof AdConfig && ((AdConfig) o).mId == mId;
    }

    @Override
    public int hashCode() {
        return mId;
    }

    @Override
    public String toString() {
        return "AdConfig [ id=" + mId + ", mPlatform=" + mPlatform + ", mIndex=" + mIndex + ", mDes=" + mDes + " ]";
    }
}
