package com.melterio.launcher.data;

import android.content.ContentResolver;

/**
 * Deletes one item row by id.
 */
final class RemoveItemTask implements Runnable {
    final ContentResolver resolver;
    final long id;

    RemoveItemTask(ContentResolver resolver, long id) {
        this.resolver = resolver;
        this.id = id;
    }

    @Override
    public void run() {
        resolver.delete(LauncherProvider.ITEM_INFOS_URI, "_id ='" + id + "'", null);
    }
}
