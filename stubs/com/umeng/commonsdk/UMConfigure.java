// Plain stand-in for Umeng's commonsdk UMConfigure (an analytics service no registry serves to this
// build): init only keeps the application context for the analytics stand-in.
package com.umeng.commonsdk;

import android.content.Context;

public class UMConfigure {
    public static final int DEVICE_TYPE_PHONE = 1;
    public static final int DEVICE_TYPE_BOX = 2;

    static boolean logEnabled;
    static Context appContext;

    public static void setLogEnabled(boolean enabled) {
        logEnabled = enabled;
    }

    /**
     * deviceType and pushSecret are ignored here; Umeng's init uses both.
     */
    public static void init(Context context, int deviceType, String pushSecret) {
        if (context != null) {
            appContext = context.getApplicationContext();
        }
    }

    public static boolean getInitStatus() {
        return appContext != null;
    }
}
