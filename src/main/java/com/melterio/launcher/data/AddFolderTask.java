/*
 * Runs on the worker handler's thread to persist a new folder: it inserts the folder row,
 * registers the folder in the model's item and folder maps under its id, then writes the updated
 * rows of its children.
 */
package com.melterio.launcher.data;

import android.content.ContentValues;

import java.util.List;

final class AddFolderTask implements Runnable {
    final LauncherProvider provider;
    final ContentValues values;
    final FolderInfo folder;
    final List items;
    
    
    AddFolderTask(LauncherProvider provider, ContentValues values, FolderInfo folder, List items) {
        this.provider = provider;
        this.values = values;
        this.folder = folder;
        this.items = items;
    }

    @Override
    public void run() {
        provider.insertRecord(LauncherProvider.ITEM_INFOS_URI, values);
        LauncherModel.itemMap.put(folder.id, folder);
        LauncherModel.folderMap.put(folder.id, folder);
        provider.updateItemsInTransaction(items);
    }
}
