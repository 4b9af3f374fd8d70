package com.mitara.launcher.widget;

import android.os.Parcel;
import android.os.Parcelable;
import android.view.View;

/**
 * The page container whose layout parameters (PageLayoutParams) and saved state (SavedStateCreator)
 * are kept in this package; it holds the parts of it that they use.
 */
public class XViewPager {
    /** The layout attributes PageLayoutParams reads: the child's gravity. */
    static final int[] LAYOUT_ATTRS = new int[] {android.R.attr.layout_gravity};

    /** The pager's state across a restart: the current page and the adapter's own state. */
    public static class SavedState extends View.BaseSavedState {
        int position;
        Parcelable adapterState;
        ClassLoader loader;

        SavedState(Parcel in, ClassLoader loader) {
            super(in);
            // A null loader falls back to this class's loader, which must be able to load the
            // adapter state's class.
            if (loader == null) {
                loader = getClass().getClassLoader();
            }
            // Read in the order writeToParcel writes them: position, then adapter state. The
            // loader itself is not written.
            this.position = in.readInt();
            this.adapterState = in.readParcelable(loader);
            this.loader = loader;
        }

        @Override
        public void writeToParcel(Parcel out, int flags) {
            super.writeToParcel(out, flags);
            out.writeInt(position);
            out.writeParcelable(adapterState, flags);
        }
    }
}
