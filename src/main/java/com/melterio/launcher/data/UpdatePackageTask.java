package com.melterio.launcher.data;

import android.content.Context;
import android.content.pm.ResolveInfo;

import com.mitara.launcher.LauncherDataListener;

import java.util.ArrayList;
import java.util.List;

/**
 * A package was replaced or changed: its apps get their new title and icon, new activities are
 * added and activities it no longer has are removed.
 */
final class UpdatePackageTask extends BaseTask {
    final Context context;
    final String packageName;
    final List<ResolveInfo> activities;

    UpdatePackageTask(int startOrder, String name, Context context, String packageName,
            List<ResolveInfo> activities) {
        super(startOrder, name);
        this.context = context;
        this.packageName = packageName;
        this.activities = activities;
    }

    @Override
    public void run() {
        LauncherDataListener listener = LauncherModel.callbacks != null ? LauncherModel.callbacks.get() : null;
        List<AppInfo> stale = new ArrayList<AppInfo>();
        for (ItemInfo item : LauncherModel.itemMap.values()) {
            if (item instanceof AppInfo && packageName.equals(((AppInfo) item).packageName)) {
                stale.add((AppInfo) item);
            }
        }
        for (ResolveInfo info : activities) {
            AppInfo existing = null;
            for (AppInfo app : stale) {
                if (info.activityInfo.name.equals(app.componentName)) {
                    existing = app;
                    break;
                }
            }
            if (existing == null) {
                new AddAppTask(order, label, context, info).run();
                continue;
            }
            stale.remove(existing);
            AppInfo fresh = LauncherModel.createAppItem(context, info);
            existing.title = fresh.title;
            existing.icon = fresh.icon;
            LauncherModel.updateItem(context, existing);
            LauncherModel.updateIcon(context, existing.icon, existing.id);
            if (listener != null) {
                listener.onAppInfoUpdated(existing);
            }
        }
        for (AppInfo gone : stale) {
            LauncherModel.deleteItemRecord(context, gone.id);
            LauncherModel.itemMap.remove(gone.id);
            if (listener != null) {
                listener.onItemRemoved(gone);
            }
        }
    }
}
