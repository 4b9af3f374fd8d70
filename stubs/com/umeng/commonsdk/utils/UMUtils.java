// Plain stand-in for Umeng's commonsdk UMUtils (an analytics service no registry serves to this
// build): the app key is read from the manifest meta-data UMENG_APPKEY, as Umeng does.
package com.umeng.commonsdk.utils;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;

public class UMUtils {
    public static String getAppkey(Context context) {
        try {
            ApplicationInfo info = context.getPackageManager().getApplicationInfo(context.getPackageName(),
                    PackageManager.GET_META_DATA);
            return info.metaData == null ? null : info.metaData.getString("UMENG_APPKEY");
        } catch (Exception e) {
            return null;
        }
    }
}
