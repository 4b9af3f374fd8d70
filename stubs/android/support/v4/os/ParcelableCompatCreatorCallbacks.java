// Replacement for android.support.v4.os.ParcelableCompatCreatorCallbacks (support library, not
// served by any registry): a creator that is handed the class loader, as in the support library.
package android.support.v4.os;

import android.os.Parcel;

public interface ParcelableCompatCreatorCallbacks<T> {

    T createFromParcel(Parcel in, ClassLoader loader);

    T[] newArray(int size);
}
