/*
 * Parcelable creator for XViewPager.SavedState: it rebuilds a state from a parcel using the given
 * class loader, and allocates typed arrays of the requested size.
 */
package com.mitara.launcher.widget;

import android.os.Parcel;
import android.support.v4.os.ParcelableCompatCreatorCallbacks;

final class SavedStateCreator implements ParcelableCompatCreatorCallbacks<XViewPager.SavedState> {
    SavedStateCreator() {
    }

    @Override
    public XViewPager.SavedState createFromParcel(Parcel in, ClassLoader loader) {
        return new XViewPager.SavedState(in, loader);
    }

    @Override
    public XViewPager.SavedState[] newArray(int size) {
        return new XViewPager.SavedState[size];
    }
}
