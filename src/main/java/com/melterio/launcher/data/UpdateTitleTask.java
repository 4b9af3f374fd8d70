package com.melterio.launcher.data;

import android.content.ContentResolver;
import android.content.ContentValues;

/**
 * Stores an item's new title and, when given, the rendered title texture.
 */
final class UpdateTitleTask implements Runnable {
    final CharSequence title;
    final byte[] thumbnail;
    final ContentResolver resolver;
    final long id;

    UpdateTitleTask(CharSequence title, byte[] thumbnail, ContentResolver resolver, long id) {
        this.title = title;
        this.thumbnail = thumbnail;
        this.resolver = resolver;
        this.id = id;
    }

    @Override
    public void run() {
        ContentValues values = new ContentValues();
        values.put("title", title == null ? "" : title.toString());
        if (thumbnail != null) {
            values.put("titleTex", thumbnail);
        }
        resolver.update(LauncherProvider.ITEM_INFOS_URI, values, "_id ='" + id + "'", null);
    }
}
