// Plain stand-in for Umeng analytics' obfuscated id store com.umeng.a.a.ai (an analytics service no
// registry serves to this build): the account pair is kept in private preferences; the channel and
// version come from the manifest and the package.
package com.umeng.a.a;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;

public class ai {
    private static ai instance;
    private final Context context;
    private final SharedPreferences prefs;

    private ai(Context context) {
        this.context = context.getApplicationContext() != null ? context.getApplicationContext() : context;
        this.prefs = this.context.getSharedPreferences("umeng_general_config", Context.MODE_PRIVATE);
    }

    public static synchronized ai a(Context context) {
        if (instance == null) {
            instance = new ai(context);
        }
        return instance;
    }

    /** The stored account pair, or null. */
    public String[] a() {
        String first = prefs.getString("au_p", null);
        String second = prefs.getString("au_u", null);
        if (first == null || second == null) {
            return null;
        }
        return new String[] {first, second};
    }

    /** Clears the account pair. */
    public void b() {
        prefs.edit().remove("au_p").remove("au_u").apply();
    }

    /** Stores the account pair. */
    public void a(String first, String second) {
        prefs.edit().putString("au_p", first).putString("au_u", second).apply();
    }

    /** The channel from the manifest meta-data UMENG_CHANNEL. */
    public String c() {
        try {
            ApplicationInfo info = context.getPackageManager().getApplicationInfo(context.getPackageName(),
                    PackageManager.GET_META_DATA);
            return info.metaData == null ? null : info.metaData.getString("UMENG_CHANNEL");
        } catch (Exception e) {
            return null;
        }
    }

    /** The app's version code. */
    public int d() {
        try {
            return context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionCode;
        } catch (Exception e) {
            return 0;
        }
    }
}
