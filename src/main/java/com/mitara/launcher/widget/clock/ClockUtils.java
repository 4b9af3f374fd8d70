/*
 * Opens a clock app from the launcher. gotoClock tries a fixed list of six clock package names in
 * order and asks the package manager whether each has a launcher activity. The first package that
 * has one is started, and the chain stops there. If none match, startSystemAlarm scans installed
 * system apps for a clock-like package and starts it, or shows an error toast when nothing is
 * found or the start fails. All helpers are static and keep no state.
 */
package com.mitara.launcher.widget.clock;

import android.content.ActivityNotFoundException;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.text.TextUtils;
import android.util.Log;
import android.widget.Toast;

import com.mitara.launcher.R;

import java.util.ArrayList;
import java.util.List;

public class ClockUtils {
    public static void gotoClock(Context context) {
        // The && chain short-circuits, so each later package is tried only if every earlier call
        // returned false.
        if (!setOnClickListenerIntent(context, "com.lenovomobile.deskclock")
                && !setOnClickListenerIntent(context, "com.android.deskclock")
                && !setOnClickListenerIntent(context, "com.ontim.clock")
                && !setOnClickListenerIntent(context, "com.lenovo.deskclock")
                && !setOnClickListenerIntent(context, "com.htc.android.worldclock")
                && !setOnClickListenerIntent(context, "com.sec.android.app.clockpackage")) {
          
              startSystemAlarm(context);         
           
        }
    }

    private static boolean setOnClickListenerIntent(Context context, String packageName) {
        return setOnClickListenerIntent(context, packageName, null);
    }

    /**
     * Only the first resolved activity is used, targeted by explicit class name, or by package
     * alone if the name is null. The result only says an activity was found: a start that throws
     * is logged and still returns true, so gotoClock stops here. label appears only in the log
     * line.
     */
    private static boolean setOnClickListenerIntent(Context context, String packageName, String label) {
        boolean result = false;
        List<ResolveInfo> ris = findActivitiesForPackage(context, packageName);
        if (ris != null && ris.size() > 0) {
            ResolveInfo ri = ris.get(0);
            String activity = ri.activityInfo.name;
            Intent i = new Intent();
            // NEW_TASK lets the start work when context is not an Activity.
            i.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            if (activity != null) {
                i.setClassName(packageName, activity);
            } else {
                i.setPackage(packageName);
            }

            try {
                context.startActivity(i);
            } catch (ActivityNotFoundException e) {
                Log.d("ClockUtils", "=====" + e.getMessage());
                e.printStackTrace();
            }
            Log.d("ClockUtils", "=========start activity is " + activity);
            result = true;
        } else {
            Log.d("ClockUtils", "========no start activity is " + label);
        }
        return result;
    }

    /**
     * Queries the launcher activities of the given package.
     */
    private static List<ResolveInfo> findActivitiesForPackage(Context context, String packageName) {
        // Returns null only when context is null; otherwise a list, which is empty when the
        // package has no MAIN/LAUNCHER activity, and callers treat empty as no match.
        List<ResolveInfo> apps = null;
        if (context != null) {
            final PackageManager packageManager = context.getPackageManager();

            final Intent mainIntent = new Intent(Intent.ACTION_MAIN, null);
            mainIntent.addCategory(Intent.CATEGORY_LAUNCHER);
            mainIntent.setPackage(packageName);
            mainIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            apps = packageManager.queryIntentActivities(mainIntent, 0);

            if (apps == null) {
                apps = new ArrayList<ResolveInfo>();
            }
        }
        return apps;
    }

    /**
     * A package qualifies when its name contains "clock" but not "widget" and its first declared
     * activity's name contains "Alarm" or "DeskClock". The loop keeps overwriting the choice, so
     * the last qualifying package in list order is the one started.
     */
    private static void startSystemAlarm(Context context) {
        List<PackageInfo> appList = getSystemApp(context);
        String packageName = "";
        String targetActivity = "";
        for (int i = 0; i < appList.size(); ++i) {
            PackageInfo pi = appList.get(i);
            String pn = pi.packageName;
            // For example, a package whose name contains both clock and widget is skipped even if
            // its activity name matches.
            if (pn.indexOf("clock") != -1 && pn.indexOf("widget") == -1) {
                if (pi.activities != null && pi.activities.length > 0) {
                    ActivityInfo ai = pi.activities[0];
                    String an = ai.name;
                    if (an.indexOf("Alarm") != -1 || an.indexOf("DeskClock") != -1) {
                        packageName = pn;
                        targetActivity = an;
                    }
                }
            }
        }
        // An empty name and a start that throws both end in the same reflexion_error toast.
        if (!TextUtils.isEmpty(targetActivity) && !TextUtils.isEmpty(packageName)) {
            Intent i = new Intent();
            ComponentName component = new ComponentName(packageName, targetActivity);
            i.setComponent(component);
            i.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            try {
                context.startActivity(i);
            } catch (ActivityNotFoundException | SecurityException e) {
                Log.d("ClockUtils", "=====" + e.getMessage());
                Toast.makeText(context, R.string.reflexion_error, Toast.LENGTH_SHORT).show();
            }
        } else {
            Toast.makeText(context, R.string.reflexion_error, Toast.LENGTH_SHORT).show();
        }
    }

    private static List<PackageInfo> getSystemApp(Context context) {
        PackageManager pm = context.getPackageManager();
        // GET_ACTIVITIES fills PackageInfo.activities, which startSystemAlarm reads; without it
        // every package would be skipped there.
        List<PackageInfo> packageInfoList = pm
                .getInstalledPackages(PackageManager.GET_UNINSTALLED_PACKAGES | PackageManager.GET_ACTIVITIES);
        List<PackageInfo> listAppInfo = new ArrayList<PackageInfo>();
        if (packageInfoList == null || packageInfoList.isEmpty()) {
            return listAppInfo;
        }
        for (PackageInfo packageInfo : packageInfoList) {
            ApplicationInfo appInfo = packageInfo.applicationInfo;
            // Keeps both preinstalled system apps and updated system apps; apps with neither flag
            // are dropped.
            if (((appInfo.flags & ApplicationInfo.FLAG_UPDATED_SYSTEM_APP) != 0)
                    || ((appInfo.flags & ApplicationInfo.FLAG_SYSTEM) != 0)) {
                listAppInfo.add(packageInfo);
            }
        }
        return listAppInfo;
    }
}
