// Plain stand-in for Umeng's commonsdk MLog (an analytics service no registry serves to this
// build): writes to the Android log.
package com.umeng.commonsdk.statistics.common;

import android.util.Log;

public class MLog {
    private static final String TAG = "MobclickAgent";

    public static void w(String msg) {
        Log.w(TAG, msg);
    }

    public static void e(String msg) {
        Log.e(TAG, msg);
    }
}
