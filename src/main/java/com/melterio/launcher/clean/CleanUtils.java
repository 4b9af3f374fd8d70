/*
 * Frees memory by killing the background processes of the running apps it selects, then reports
 * how much available memory changed. getRunningForegroundApps scans the process directory under
 * ProcFile.root() for numeric entries. It builds an AndroidAppProcess for each and keeps only
 * those that pass a series of filters. releaseMemory takes that list, skips this app's own
 * package, and compares ActivityManager's available memory before and after the kills.
 */
package com.melterio.launcher.clean;

import android.app.ActivityManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.text.format.Formatter;
import android.util.Log;

import com.melterio.launcher.clean.models.AndroidAppProcess;
import com.melterio.launcher.clean.models.ProcFile;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class CleanUtils {
    public static final String TAG = "CleanUtils";
    /**
     * Returns finalAvailMem minus initAvailMem without clamping, so the result can be negative.
     * Only the logged figure is clamped at 0.
     */
    public static long releaseMemory(Context context) {
        ActivityManager am
                = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);

        long initAvailMem = getAvailableMemory(context);
        List<AndroidAppProcess> appProcesses = getRunningForegroundApps(context);
        Iterator i = appProcesses.iterator();

        long freeMem = 0;
        while (i.hasNext()) {
            AndroidAppProcess appProcess = (AndroidAppProcess) i.next();
            Log.d(TAG, "name: " + appProcess.name);
            // The app's own package is never killed.
            if (!appProcess.getPackageName().equals(context.getPackageName()) ) {
                am.killBackgroundProcesses(appProcess.getPackageName());
            }
        }

        long finalAvailMem = getAvailableMemory(context);
        freeMem = finalAvailMem - initAvailMem;
        freeMem = freeMem <= 0 ? 0 :freeMem;
        Log.d(TAG, "free memory :" + formatFileSize(context, freeMem));
        return (finalAvailMem - initAvailMem);
    }

    public static List<AndroidAppProcess> getRunningForegroundApps(Context context) {
        List<AndroidAppProcess> processes = new ArrayList<AndroidAppProcess>();
        File rootDir = new File(ProcFile.root());
        File[] files = rootDir.listFiles();
        final PackageManager pm = context.getPackageManager();

        // Only directories whose name parses as an integer are treated as process ids. Any other
        // entry is skipped through the NumberFormatException.
        for (File file : files) {
            if (file.isDirectory()) {  //If it is a directory(pid)
                int pid;
                try {
                    pid = Integer.parseInt(file.getName());  //Get Pid
                } catch (NumberFormatException e) {
                    continue;
                }
                try {
                    AndroidAppProcess process = new AndroidAppProcess(pid);

                    // A process is kept only if it is in the foreground and its uid is below 1000
                    // or above 9999.
                    if (process.foreground == true
                            && (process.uid < 1000 || process.uid > 9999) ) {

                        boolean needKill = true;
                        // Names containing ':' are excluded, so only a package's main process is
                        // listed.
                        if (process.name.contains(":")) {
                            needKill = false;
                        }

                        if (needKill) {
                            Intent startAppIntent = pm.getLaunchIntentForPackage(process.getPackageName());
                            // Packages with no launch intent are excluded.
                            if (startAppIntent == null) {
                                needKill = false;
                            }
                        }

                        if (needKill) {
                            processes.add(process);
                        }
                    }
                } catch (AndroidAppProcess.NotAndroidAppProcessException e) {

                } catch (IOException e) {
                    Log.d(TAG, "Error reading from /proc/%d." + pid);
                }
            }
        }
        return processes;
    }

    private static long getAvailableMemory(Context context) {
        ActivityManager am
                = (ActivityManager)context.getSystemService(Context.ACTIVITY_SERVICE);
        ActivityManager.MemoryInfo mi = new ActivityManager.MemoryInfo();
        am.getMemoryInfo(mi);

        return mi.availMem;
    }

    /**
     * Formats a byte count through Android's Formatter, using the context's locale and units.
     */
    public static String formatFileSize(Context context, long sizeBytes) {
        return Formatter.formatFileSize(context, sizeBytes);
    }
}
