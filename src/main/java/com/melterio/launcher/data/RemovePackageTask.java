package com.melterio.launcher.data;

import android.content.ContentResolver;

import com.mitara.launcher.LauncherDataListener;

import java.util.ArrayList;
import java.util.List;

/**
 * A package was removed: its apps and shortcuts leave the database, the model and their folders.
 */
final class RemovePackageTask extends BaseTask {
    final ContentResolver resolver;
    final String packageName;

    RemovePackageTask(int startOrder, String name, ContentResolver resolver, String packageName) {
        super(startOrder, name);
        this.resolver = resolver;
        this.packageName = packageName;
    }

    @Override
    public void run() {
        List<ItemInfo> removed = new ArrayList<ItemInfo>();
        for (ItemInfo item : LauncherModel.itemMap.values()) {
            // A shortcut keeps its package in title2.
            if (item instanceof AppInfo && packageName.equals(((AppInfo) item).packageName)
                    || item instanceof ShortcutItem && packageName.equals(((ShortcutItem) item).title2)) {
                removed.add(item);
            }
        }
        LauncherDataListener listener = LauncherModel.callbacks != null ? LauncherModel.callbacks.get() : null;
        for (ItemInfo item : removed) {
            resolver.delete(LauncherProvider.ITEM_INFOS_URI, "_id ='" + item.id + "'", null);
            LauncherModel.itemMap.remove(item.id);
            FolderInfo folder = item.area >= 0 ? LauncherModel.folderMap.get((long) item.area) : null;
            if (folder != null) {
                folder.removeItem(item);
                folder.notifyContentsChanged();
            }
            if (listener != null) {
                listener.onItemRemoved(item);
            }
        }
    }
}
