package com.melterio.launcher.data;

import android.content.Context;
import android.content.pm.ResolveInfo;
import android.util.Pair;

import com.mitara.launcher.LauncherDataListener;

/**
 * Adds an installed app's activity after the last workspace item, marked as newly installed,
 * unless the model already holds it.
 */
final class AddAppTask extends BaseTask {
    final Context context;
    final ResolveInfo info;

    AddAppTask(int startOrder, String name, Context context, ResolveInfo info) {
        super(startOrder, name);
        this.context = context;
        this.info = info;
    }

    @Override
    public void run() {
        String pkg = info.activityInfo.packageName;
        String component = info.activityInfo.name;
        for (ItemInfo item : LauncherModel.itemMap.values()) {
            if (item instanceof AppInfo && pkg.equals(((AppInfo) item).packageName)
                    && component.equals(((AppInfo) item).componentName)) {
                return;
            }
        }
        AppInfo app = LauncherModel.createAppItem(context, info);
        Pair<Integer, Integer> place = LauncherModel.getLastPageAndCell(context);
        app.pageIndex = place.first;
        app.cellIndex = place.second;
        app.setNewlyInstalled(true);
        app.id = LauncherModel.insertAppItem(context, app);
        LauncherModel.itemMap.put(app.id, app);
        LauncherDataListener listener = LauncherModel.callbacks != null ? LauncherModel.callbacks.get() : null;
        if (listener != null) {
            listener.onAppInfoUpdated(app);
        }
    }
}
