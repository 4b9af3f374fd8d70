package com.melterio.launcher.data;

import android.content.ContentResolver;
import android.content.ContentValues;

/**
 * Stores the newly-installed flag of an item: true marks it new, false clears the mark.
 */
final class UpdateFlagTask implements Runnable {
    final boolean flag;
    final ContentResolver resolver;
    final long id;

    UpdateFlagTask(boolean flag, ContentResolver resolver, long id) {
        this.flag = flag;
        this.resolver = resolver;
        this.id = id;
    }

    @Override
    public void run() {
        ContentValues values = new ContentValues();
        values.put("newlyInstalled", flag ? 1 : 0);
        resolver.update(LauncherProvider.ITEM_INFOS_URI, values, "_id ='" + id + "'", null);
    }
}
