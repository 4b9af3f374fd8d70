/*
 * Orders ItemInfo items by page, then by cell within the page, and falls back to comparing
 * toString when both match, so items sharing a slot still get a repeatable order; page 1 cell 0
 * sorts after page 0 cell 5.
 */
package com.mitara.launcher.widget;

import com.melterio.launcher.data.ItemInfo;

import java.util.Comparator;

class CellComparator implements Comparator {
    final Folder folder;

    CellComparator(Folder folder) {
        this.folder = folder;
    }

    public int compare(Object first, Object second) {
        return this.compareCells((ItemInfo) first, (ItemInfo) second);
    }

    public int compareCells(ItemInfo first, ItemInfo second) {
        int result = first.pageIndex - second.pageIndex;
        if (result == 0) {
            result = first.cellIndex - second.cellIndex;
        }
        if (result == 0) {
            result = first.toString().compareTo(second.toString());
        }
        return result;
    }
}
