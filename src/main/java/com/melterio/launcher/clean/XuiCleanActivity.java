/*
 * Asks the system to kill the background processes of launchable foreground apps, which it finds
 * by scanning procfs, while a rendered clean-up scene is shown. onCreate starts a worker
 * HandlerThread and posts message 1 to it, and CleanMessageHandler answers by running killAll on
 * that thread. The scene waits for onXContextCreated to store the context and for onInitFinished
 * to build the content view, and later size changes are passed on to that view. killAll refreshes
 * recentTaskItems through reloadButtons, reads available memory before and after the kills, and
 * reports the difference.
 */
package com.melterio.launcher.clean;

import android.app.ActivityManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.HandlerThread;
import android.text.format.Formatter;
import android.util.Log;
import android.widget.Toast;

import com.melterio.callback.XContext;
import com.melterio.launcher.clean.models.AndroidAppProcess;
import com.melterio.launcher.clean.models.ProcFile;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class XuiCleanActivity extends XuiBaseActivity {
    public static final String TAG = "Clean";

    private XContext xuiContext;
    private CleanContentView contentView;
    private Handler threadHandler;
    private Handler uiHandler;
    private HandlerThread cleanThread;

    /**
     * Cleared and refilled by reloadButtons on each killAll; each map holds title, icon, tag (the
     * adjusted launch intent), packageName and id (the task's persistentId).
     */
    private List<HashMap<String, Object>> recentTaskItems = new ArrayList<HashMap<String, Object>>();
    private final int initMessage = 1;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        cleanThread = new HandlerThread("xui-clean-thread");
        // The thread must be running before getLooper is called, because HandlerThread returns no
        // looper for a thread that is not alive.
        cleanThread.start();
        threadHandler = new CleanMessageHandler(this, this, cleanThread.getLooper());

        uiHandler = new Handler();

        // Queued at once, so the cleanup starts during creation and runs on the worker alongside
        // the scene setup on the main thread.
        threadHandler.sendEmptyMessage(initMessage);
    }

    @Override
    public void updateScene() {
        super.updateScene();
        xuiContext.getScene().setup(false, false, false, null);
    }

    @Override
    protected void onDestroy() {
        cleanThread.quit();
        super.onDestroy();
    }

    @Override
    public void onXContextCreated(XContext xuiContext) {
        // updateScene and onInitFinished dereference xuiContext, so they depend on this callback
        // having run first.
        this.xuiContext = xuiContext;
        xuiContext.getRenderView().setEGLConfig(8, 8, 8, 8, 16, 0);
    }

    @Override
    public void onInitFinished() {
        xuiContext.getRenderView().setRenderMode2(0);
        Log.d(TAG, "onInitFinished width:" + 1080F + "  height:" + 1776F);
        // The view starts at a fixed 1080 by 1776 size, which is also what the log shows; real
        // sizes arrive later through onSizeChangeFromContext.
        contentView = new CleanContentView(xuiContext, 1080F, 1776F);
        addXView(contentView);
        contentView.inintWave();
        contentView.activeAnimation(1080F, 1776F);
    }

    @Override
    public void onSizeChangeFromContext(int width, int height) {
        super.onSizeChangeFromContext(width, height);
        Log.d(TAG, "onSizeChangeFromContext width:" + width + "  height:" + height);
        // contentView stays null until onInitFinished, so size changes that arrive before it are
        // only logged.
        if (contentView != null) {
            contentView.resize(width, height);
        }
    }


    /**
     * Rebuilds items from the recent-task list, keeping at most maxRecentTask entries and leaving
     * out the current home activity and any task with no resolvable activity, label or icon.
     */
    public static void reloadButtons(Context cont, List<HashMap<String, Object>> items, int maxRecentTask) {
        // Removing the list from itself empties it in place, so the caller's list object is
        // refilled rather than replaced.
        items.removeAll(items);
        PackageManager pm = cont.getPackageManager();
        ActivityManager am = (ActivityManager)
                cont.getSystemService(Context.ACTIVITY_SERVICE);

        // One task beyond the limit is requested so that skipping the home task, if it is among
        // them, can still leave maxRecentTask entries.
        List<ActivityManager.RecentTaskInfo> recentTasks =
                am.getRecentTasks(maxRecentTask + 1, ActivityManager.RECENT_IGNORE_UNAVAILABLE);

        ActivityInfo homeInfo =
                new Intent(Intent.ACTION_MAIN)
                        .addCategory(Intent.CATEGORY_HOME)
                        .resolveActivityInfo(pm, 0);


        int numRecentTasks = recentTasks.size();
        for (int i = 0; i < numRecentTasks && i < maxRecentTask; ++i) {
            HashMap<String, Object> item = new HashMap<String, Object>();
            // for each task we'll figure out the recent task info and the resolved activity info
            ActivityManager.RecentTaskInfo recentInfo = recentTasks.get(i);

            String title;
            Drawable icon;

            Log.d(TAG, "=========intent : " + recentInfo.baseIntent);

            Intent intent = new Intent(recentInfo.baseIntent);
            if (recentInfo.origActivity != null) {
                intent.setComponent(recentInfo.origActivity);
            }

            // Skip the current home activity.
            if (homeInfo != null
                    && homeInfo.packageName.equals(intent.getComponent().getPackageName())
                    && homeInfo.name.equals(intent.getComponent().getClassName())) {
                // Raising the bound lets the loop read one more task in place of the skipped one:
                // with a limit of 20 and home at index 3, i runs through 20 and reads all 21
                // requested tasks.
                ++maxRecentTask;
                continue;
            }

            intent.setFlags((intent.getFlags() & ~Intent.FLAG_ACTIVITY_RESET_TASK_IF_NEEDED)
                    | Intent.FLAG_ACTIVITY_NEW_TASK);
            // Unresolved tasks, and later those without a label or icon, are skipped without
            // raising the bound, so items can hold fewer than maxRecentTask entries.
            final ResolveInfo resolveInfo = pm.resolveActivity(intent, 0);
            if (resolveInfo != null) {
                final ActivityInfo info = resolveInfo.activityInfo;
                title = info.loadLabel(pm).toString();
                icon = info.loadIcon(pm);
                Log.d(TAG, "================" + info.packageName);
                if (title == null || title.length() <= 0 || icon == null) {
                    continue;
                }

                item.put("title", title);
                item.put("icon", icon);
                item.put("tag", intent);
                item.put("packageName", info.packageName);
                item.put("id", recentInfo.persistentId);
                items.add(item);
            }
        }

    }


    /**
     * Runs on cleanThread through CleanMessageHandler; for each process from
     * getRunningForegroundApps whose package is not this app's own, it asks ActivityManager to
     * kill that package's background processes.
     */
    public void killAll(final Context context) {
        reloadButtons(this, recentTaskItems, 20);

        int count = 0;
        List<AndroidAppProcess> appprocs = getRunningForegroundApps(context);
        PackageManager pm = context.getPackageManager();
        ActivityManager activityManager = (ActivityManager) getSystemService(ACTIVITY_SERVICE);
        // Both task lists are walked without using their entries.
        List<ActivityManager.RecentTaskInfo> recentTasks = activityManager.getRecentTasks(Integer.MAX_VALUE, ActivityManager.RECENT_WITH_EXCLUDED);
        for (final ActivityManager.RecentTaskInfo recentTaskInfo : recentTasks) {
        }
        List<ActivityManager.AppTask> list = activityManager.getAppTasks();
        for (final ActivityManager.AppTask appTask : list) {
        }
        List<ActivityManager.RunningAppProcessInfo> runningProcesses = activityManager.getRunningAppProcesses();
        // The reported amount is a plain difference of two system-wide snapshots, so it can be
        // zero or negative.
        long availBefore = getAvailableMemory(this);
        Log.i(TAG, "清理前可用内存为 : " + formatMemorySize(availBefore) + "   count:  " + runningProcesses.size());
        for (AndroidAppProcess appProcess : appprocs) {
            Log.d(TAG, "name: " + appProcess.name);
            if (!appProcess.getPackageName().equals(context.getPackageName())) {
                try {
                    // Serves only as a presence check: a NameNotFoundException skips the kill
                    // call, is logged, and the loop moves on to the next process.
                    pm.getPackageInfo(appProcess.getPackageName(), 16384);
                    activityManager.killBackgroundProcesses(appProcess.getPackageName());
                } catch (PackageManager.NameNotFoundException e) {
                    Log.d(TAG, "", e);
                }
            }
        }
        long availAfter = getAvailableMemory(this);
        Toast.makeText(XuiCleanActivity.this, "杀死 1 个进程, 释放" + formatMemorySize(availAfter - availBefore)
                + "内存", Toast.LENGTH_LONG).show();
        Log.i(TAG, "清理了的内存为 : " + formatMemorySize(availAfter - availBefore));
        Log.i(TAG, "清理后可用内存为 : " + formatMemorySize(availAfter));
        Log.i(TAG, "清理进程数量为 : " + count + "" + 1);
    }


    /**
     * Keeps the processes under ProcFile.root() that are in the foreground, have a uid below 1000
     * or above 9999, have no ':' in their name, and whose package has a launch intent.
     */
    public static List<AndroidAppProcess> getRunningForegroundApps(Context context) {
        List<AndroidAppProcess> processes = new ArrayList<AndroidAppProcess>();
        File[] files = new File(ProcFile.root()).listFiles();
        int pid;
        PackageManager pm = context.getPackageManager();
        for (File file : files) {
            if (!file.isDirectory()) continue;
            try {
                // Entries with non-numeric names, such as self, are not processes and are skipped.
                pid = Integer.parseInt(file.getName());
            } catch (NumberFormatException e) {
                continue;
            }

            try {
                // Entries that AndroidAppProcess rejects with NotAndroidAppProcessException are
                // skipped silently, and read errors are logged and skipped, so one bad entry does
                // not stop the scan.
                AndroidAppProcess process = new AndroidAppProcess(pid);
                if (process.foreground && (process.uid < 1000 || process.uid > 9999) && !process.name.contains(":") && pm.getLaunchIntentForPackage(process.getPackageName()) != null) {
                    processes.add(process);
                }
            } catch (AndroidAppProcess.NotAndroidAppProcessException e) {
            } catch (IOException e) {
                Log.d(TAG, "Error reading from /proc/%d." + pid);
            }

        }

        return processes;
    }

    private long getAvailableMemory(Context context) {
        ActivityManager am = (ActivityManager) context.getSystemService(ACTIVITY_SERVICE);
        ActivityManager.MemoryInfo memInfo = new ActivityManager.MemoryInfo();
        am.getMemoryInfo(memInfo);
        return memInfo.availMem;
    }

    /**
     * 格式化单位
     */
    private String formatMemorySize(long size) {
        return Formatter.formatFileSize(this, size);
    }

}
