/*
 * Orders ResolveInfo entries by the rank AppPriority.getIndex gives each one for its package,
 * lower rank first, and logs every comparison. The component used is the activity when present,
 * otherwise the service; if either side has neither, the two compare as equal. compare casts both
 * arguments, so objects that are not ResolveInfo throw ClassCastException.
 */
package com.melterio.launcher.data;

import android.content.pm.ComponentInfo;
import android.content.pm.ResolveInfo;

import com.melterio.log.Logger2;

import java.util.Comparator;

public class ResolveInfoComparator implements Comparator {

    public int compare(Object object1, Object object2) {
        return compareResolveInfo((ResolveInfo) object1, (ResolveInfo) object2);
    }

    public int getRank(ResolveInfo ri, String packageName) {
        return AppPriority.getIndex(ri, packageName);
    }

    public int compareResolveInfo(ResolveInfo object1, ResolveInfo object2) {
        int result = 0;
        ComponentInfo componentInfo1 = object1.activityInfo == null ? object1.serviceInfo
                : object1.activityInfo;
        ComponentInfo componentInfo2 = object2.activityInfo == null ? object2.serviceInfo
                : object2.activityInfo;

        if (componentInfo1 != null && componentInfo2 != null) {
            String lpname = componentInfo1.packageName;
            String rpname = componentInfo2.packageName;
            int lrank = getRank(object1, lpname);
            int rrank = getRank(object2, rpname);

            // This equals lrank - rrank. For example, ranks 3 and 5 give -2, so the left entry
            // sorts ahead of the right one.
            result = -rrank + lrank;
            // Logs the component name on both sides.
            Logger2.log(0,"lpname:"+lpname +" activity:"+componentInfo1.name+" ["+lrank+"] sid: "+object1.specificIndex+ " rpname:"+rpname+" activity:"+componentInfo2.name+" ["+rrank+"] sid: "+object2.specificIndex+ " ret:"+ result );
        }
        return result;
    }
}
