/*
 * A background thread that writes the title and icon of each item in LauncherModel.itemMap back to
 * the provider's item table, with one update per item, selected by its _id. Items of type 0 are
 * treated as AppInfo, and items of type 1 as ShortcutItem, which also writes its original icon.
 * Items of any other type are skipped.
 */
package com.melterio.launcher.data;

import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Context;

import java.util.Iterator;
import java.util.Map;

final class ItemUpdateThread extends Thread {
    final Context context;

    ItemUpdateThread(Context context) {
        this.context = context;
    }

    @Override
    public void run() {
        super.run();
        ContentResolver cr = context.getContentResolver();
        Iterator<Map.Entry<Long, ItemInfo>> it = LauncherModel.itemMap.entrySet().iterator();
        // One ContentValues is reused for every item and is cleared before each one.
        ContentValues values = new ContentValues();
        while (it.hasNext()) {
            ItemInfo info = it.next().getValue();
            values.clear();
            // The cast in each case assumes itemType matches the object's class; a mismatch throws
            // ClassCastException and ends the thread.
            switch (info.itemType) {
                case 0: {
                    AppInfo appInfo = (AppInfo) info;
                    // title.toString() throws NullPointerException if the title is null.
                    values.put("title", appInfo.title.toString());
                    values.put("icon", appInfo.icon);
                    cr.update(LauncherProvider.ITEM_INFOS_URI,
                            values, "_id" + " ='" + appInfo.id + "'", null);
                    break;
                }
                case 1:
                    ShortcutItem item = (ShortcutItem) info;
                    values.put("title", item.title.toString());
                    values.put("icon", item.icon);
                    values.put("iconori", item.iconOriginal);
                    cr.update(LauncherProvider.ITEM_INFOS_URI,
                            values, "_id" + " ='" + item.id + "'", null);
                    break;
            }
        }
    }
}
