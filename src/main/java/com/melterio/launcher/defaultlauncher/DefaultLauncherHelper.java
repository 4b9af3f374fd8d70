package com.melterio.launcher.defaultlauncher;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;

/**
 * The "set as default launcher" trick: a second, empty HOME activity (the mock home) is switched
 * on, so the system no longer has a single home app and shows its chooser on the next HOME.
 */
public class DefaultLauncherHelper {

    public static boolean isDefaultLauncher(Context context, String packageName) {
        Intent home = new Intent(Intent.ACTION_MAIN);
        home.addCategory(Intent.CATEGORY_HOME);
        ResolveInfo info = context.getPackageManager().resolveActivity(home, PackageManager.MATCH_DEFAULT_ONLY);
        return info != null && info.activityInfo != null && packageName.equals(info.activityInfo.packageName);
    }

    /** Asks the system for HOME; with more than one home app enabled it shows the chooser. */
    public static void openDefaultSettings(Activity activity) {
        Intent home = new Intent(Intent.ACTION_MAIN);
        home.addCategory(Intent.CATEGORY_HOME);
        home.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        activity.startActivity(home);
    }

    /** Switches the mock home on, shows the chooser, and switches it off again. */
    public static void openMockHome(Activity activity, Class<?> mockHome, Class<?> realHome) {
        PackageManager pm = activity.getPackageManager();
        pm.setComponentEnabledSetting(new ComponentName(activity, mockHome),
                PackageManager.COMPONENT_ENABLED_STATE_ENABLED, PackageManager.DONT_KILL_APP);
        pm.setComponentEnabledSetting(new ComponentName(activity, realHome),
                PackageManager.COMPONENT_ENABLED_STATE_DEFAULT, PackageManager.DONT_KILL_APP);
        openDefaultSettings(activity);
        pm.setComponentEnabledSetting(new ComponentName(activity, mockHome),
                PackageManager.COMPONENT_ENABLED_STATE_DISABLED, PackageManager.DONT_KILL_APP);
    }

    /**
     * Switches the mock home on, or off when it is on: either way the set of home apps changes and
     * the system forgets the stored choice. The real home keeps its manifest state.
     */
    public static void setComponentEnabled(Activity activity, Class<?> mockHome, Class<?> realHome) {
        PackageManager pm = activity.getPackageManager();
        ComponentName mock = new ComponentName(activity, mockHome);
        boolean on = pm.getComponentEnabledSetting(mock) == PackageManager.COMPONENT_ENABLED_STATE_ENABLED;
        pm.setComponentEnabledSetting(mock, on ? PackageManager.COMPONENT_ENABLED_STATE_DISABLED
                : PackageManager.COMPONENT_ENABLED_STATE_ENABLED, PackageManager.DONT_KILL_APP);
        pm.setComponentEnabledSetting(new ComponentName(activity, realHome),
                PackageManager.COMPONENT_ENABLED_STATE_DEFAULT, PackageManager.DONT_KILL_APP);
    }

    /** Forgets this app's own stored HOME choice, so the choice is asked again. */
    public static void setDefault(Activity activity) {
        activity.getPackageManager().clearPackagePreferredActivities(activity.getPackageName());
    }
}
