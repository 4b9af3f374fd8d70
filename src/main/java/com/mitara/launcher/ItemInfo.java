/*
 * Plain holder for one workspace or bookmark entry that WorkspaceDataLoader fills field by field
 * with grid cell, side, title, icon bytes and sort order.
 */
package com.mitara.launcher;

public class ItemInfo {
    private String packageName;
    private String className;
    private int screenIndex;
    public long sortOrder;
    public String title;
    public int messageCount;
    public byte[] icon;
    int cellX;
    int cellY;
    public int side;

    final WorkspaceDataLoader owner;

    public ItemInfo(WorkspaceDataLoader owner2) {
        this.owner = owner2;
        // Side starts at 0; the loader switches it to 1 for position -1 rows and for all bookmark
        // rows.
        this.side = 0;
    }

    public int getScreenIndex() {
        return this.screenIndex;
    }

    public void setScreenIndex(int screenIndex) {
        this.screenIndex = screenIndex;
    }

    public void setPackageName(String packageName) {
        this.packageName = packageName;
    }

    public void setClassName(String className) {
        this.className = className;
    }
}
