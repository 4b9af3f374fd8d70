/*
 * Deferred step that rearranges cells on a page during a drag. It looks up the page by id and
 * resets the page animator. When the press handler holds a cell index, it moves cells between the
 * target position and that index, using the dragged item's span.
 */
package com.mitara.launcher.controller;

import com.mitara.launcher.widget.LauncherCell;
import com.mitara.launcher.widget.PageWidget;
import com.melterio.launcher.data.ItemInfo;

class ItemRunnable implements Runnable {
    final int itemId;
    final CellPosition itemRef;
    final CellDragController controller;

    ItemRunnable(CellDragController controller, int itemId, CellPosition pos) {
        this.controller = controller;
        this.itemId = itemId;
        this.itemRef = pos;
    }

    @Override
    public void run() {
        PageWidget pw = controller.launcher.getPage(itemId);

        if (pw == null) {
            return;
        }

        controller.resetPageAnimator();

        ItemInfo data = ((LauncherCell) controller.dragView).getItemInfo();

        // An index of -1 means the press handler has no cell, so no cells are moved; the animator
        // has still been reset.
        if (controller.pressHandler.getCellIndex() != -1) {
           controller.adjustPageCells(pw, itemRef.getCellIndex(), controller.pressHandler.getCellIndex(), data.spanX, data.spanY);
        }
    }
}
