package com.melterio.launcher.data;

import android.content.ContentResolver;
import android.content.ContentValues;

/**
 * Stores an item's new page and cell.
 */
final class UpdateCellTask implements Runnable {
    final int pageIndex;
    final int cellIndex;
    final ContentResolver resolver;
    final long id;

    UpdateCellTask(int pageIndex, int cellIndex, ContentResolver resolver, long id) {
        this.pageIndex = pageIndex;
        this.cellIndex = cellIndex;
        this.resolver = resolver;
        this.id = id;
    }

    @Override
    public void run() {
        ContentValues values = new ContentValues();
        values.put("pageIndex", pageIndex);
        values.put("cellIndex", cellIndex);
        resolver.update(LauncherProvider.ITEM_INFOS_URI, values, "_id ='" + id + "'", null);
    }
}
