/*
 * Common record for a launcher item's placement and metadata; writeToValues copies the persisted
 * fields into column values for the item table.
 */
package com.melterio.launcher.data;

import android.content.ContentValues;
import android.content.Intent;

import com.melterio.launcher.ui.LauncherConfig;
import com.melterio.render.Texture;
import com.melterio.view.Rectangle;

public class ItemInfo {
    public long id = -1;
    public CharSequence title = "";
    /**
     * -100 is the area value the upgrade path gives to rows whose area was 0.
     */
    public int area = -100;
    public byte itemType = 0;
    public int pageIndex = -1;
    public int cellIndex = -1;
    public long lastActivateTime;
    public int messagesNumber = 0;
    public int iconTextureIndex = -1;

    public Intent intent = null;
    private Rectangle container = null;

    public int spanX = 1;
    public int spanY = 1;

    public void writeToValues(ContentValues values) {
        // Only these seven columns are written; _id, intent and spans are left to callers, as
        // addFolder does with _id.
        values.put("itemType", this.itemType);
        values.put("title", this.title.toString());
        values.put("area", this.area);
        values.put("pageIndex", this.pageIndex);
        values.put("cellIndex", this.cellIndex);
        values.put("lastActivateTime", Long.toString(lastActivateTime));
        values.put("messagesNumber", this.messagesNumber);
    }

    @Override
    public String toString() {
        return "id: " + this.id + ", area: " + this.area + ", pageIndex: " + this.pageIndex
                + ", cellIndex: " + this.cellIndex + ", iconTextureIndex: "
                + this.iconTextureIndex;
    }

    /**
     * cellIndex is split using rowsT as the row length, e.g. a rowsT of 4 and a cellIndex of 9
     * give column 1 and row 2.
     */
    public int getColumn() {
        return cellIndex % LauncherConfig.rowsT;
    }

    public int getRow() {
        return cellIndex / LauncherConfig.rowsT;
    }

    public Texture getIconTexture() {
        return null;
    }

}
