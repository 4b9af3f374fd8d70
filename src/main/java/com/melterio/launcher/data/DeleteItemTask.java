package com.melterio.launcher.data;

import android.content.ContentResolver;

/**
 * Deletes an item's row and drops it from the model; a folder takes its contents with it.
 */
final class DeleteItemTask implements Runnable {
    final ItemInfo item;
    final ContentResolver resolver;

    DeleteItemTask(ItemInfo item, ContentResolver resolver) {
        this.item = item;
        this.resolver = resolver;
    }

    @Override
    public void run() {
        if (item instanceof FolderInfo) {
            for (ItemInfo child : ((FolderInfo) item).contents) {
                resolver.delete(LauncherProvider.ITEM_INFOS_URI, "_id ='" + child.id + "'", null);
                LauncherModel.itemMap.remove(child.id);
            }
            LauncherModel.folderMap.remove(item.id);
        }
        resolver.delete(LauncherProvider.ITEM_INFOS_URI, "_id ='" + item.id + "'", null);
        LauncherModel.itemMap.remove(item.id);
        LauncherModel.widgetMap.remove(item.id);
    }
}
