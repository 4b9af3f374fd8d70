/*
 * Orders AppInfo items by area, then pageIndex, then cellIndex, each ascending, and returns 0 only
 * when all three are equal. compare casts both arguments, so an object that is not an AppInfo
 * throws ClassCastException.
 */
package com.melterio.launcher.data;

import java.util.Comparator;

class AppInfoComparator implements Comparator {

    public int compare(Object object1, Object object2) {
        return compareAppInfo((AppInfo) object1, (AppInfo) object2);
    }

    public int compareAppInfo(AppInfo object1, AppInfo object2) {

        if (object1.area < object2.area) {
            return -1;
        } else if (object1.area > object2.area) {
            return 1;
        } else {
            // For example, equal areas with pageIndex 2 and 1 return 1 here, and cellIndex is
            // never consulted.
            if (object1.pageIndex < object2.pageIndex) {
                return -1;
            } else if (object1.pageIndex > object2.pageIndex) {
                return 1;
            } else {
                if (object1.cellIndex < object2.cellIndex) {
                    return -1;
                } else if (object1.cellIndex > object2.cellIndex) {
                    return 1;
                } else {
                    return 0;
                }
            }
        }
    }
}
