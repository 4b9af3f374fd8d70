/*
 * A widget entry in the item model, with type 3, spans starting at -1 and the widget id given to
 * the constructor.
 */
package com.melterio.launcher.data;

import android.content.ContentValues;

public class WidgetItem extends ItemInfo {
    public String className;
    public String packageName;
    int widgetId = -1;
    /**
     * Both start at -1, and no code here sets them.
     */
    int hostId = -1;
    int flag = -1;

    public WidgetItem(int widgetId) {
        super();
        itemType = 3;
        this.widgetId = widgetId;
        spanX = -1;
        spanY = -1;
    }

    @Override
    public void writeToValues(ContentValues contentValues) {
        // These keys go in before the parent's values, so any of the same keys the parent writes
        // replaces them.
        contentValues.put("appWidgetId", this.widgetId);
        contentValues.put("span_x", this.spanX);
        contentValues.put("span_y", this.spanY);
        super.writeToValues(contentValues);
    }

    @Override
    public String toString() {
        return "AppWidget" + "(id=" + Integer.toString(this.widgetId) + " spanx ="
                + spanX +  "   spany =" +spanY + ")";
    }
}
