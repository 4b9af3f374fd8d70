/*
 * Reads the last location the passive provider has cached, without asking for a new fix; getData
 * returns null when nothing is cached and also stores the result in the location field.
 */
package com.mitara.launcher.widget.clock;

import android.content.Context;
import android.location.Location;
import android.location.LocationManager;

public class LocationData {
    LocationManager manager;
    String locationProvider = LocationManager.PASSIVE_PROVIDER;
    Location location;

    LocationData(Context context) {
        manager = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
    }

    Location getData() {
        location = manager.getLastKnownLocation(locationProvider);
        return location;
    }
}
