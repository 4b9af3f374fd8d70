/*
 * A shortcut entry in the item model; the constructor marks it as type 1, and writeToValues adds
 * the original icon bytes and the intent URI to the parent's values.
 */
package com.melterio.launcher.data;

import android.content.ContentValues;
import android.content.Intent;

public class ShortcutItem extends ItemInfo {

    public String title2;
    public byte[] icon;
    public String packageName;
    public Intent intent;
    public ShortcutType type = ShortcutType.NORMAL;
    public byte[] iconOriginal;
    public byte[] thumbnail;

    public ShortcutItem() {
        super();
        itemType = 1;
    }

    @Override
    public void writeToValues(ContentValues contentValues) {
        super.writeToValues(contentValues);
        contentValues.put("iconori", iconOriginal);
        // intent must be set; its URI form is the value the insert and removal code compare
        // against.
        contentValues.put("intent", intent.toUri(0).toString());

    }
}
