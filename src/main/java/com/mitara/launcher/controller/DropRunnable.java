/*
 * Finishes dropping the dragged item onto a folder. It stops the shake effect, straightens the
 * drag view's icon, adds the item to the folder's data and refreshes the folder icon. It then
 * removes the cell through the controller, animates the drag view into the folder icon and
 * animates the dock cells.
 */
package com.mitara.launcher.controller;

import com.mitara.launcher.ShakeManager;
import com.mitara.launcher.widget.Folder;
import com.mitara.launcher.widget.LauncherCell;
import com.mitara.launcher.widget.LauncherDock;
import com.melterio.launcher.data.FolderInfo;
import com.melterio.launcher.data.ItemInfo;

class DropRunnable implements Runnable {
    final CellDragController controller;
    final FolderInfo data;
    final ItemInfo dataItem;
    final LauncherDock widget;

    DropRunnable(CellDragController controller, FolderInfo data, ItemInfo dataItem, LauncherDock widget) {
        this.controller = controller;
        this.data = data;
        this.dataItem = dataItem;
        this.widget = widget;
    }

    @Override
    public void run() {
        Folder targetFolder;
        ShakeManager.getInstance().reset();

        ((LauncherCell) controller.dragView).getIconRect().setRotate(0.0F, 0.0F, 0.0F);

        targetFolder = controller.launcher.getFolderViewCache().findFolder(data);

        // If the folder or its icon is missing, nothing is added and stateFlag stays set.
        if (targetFolder == null || targetFolder.getFolderIcon() == null) {
            return;
        }

        LauncherCell targetCell = targetFolder.getFolderIcon();

        // The item's area is set to the folder's id, narrowed from long to int, before it is
        // added, so the item already carries the folder id when addItem runs.
        dataItem.area = (int) data.id;

        data.addItem(dataItem);

        targetCell.bindFolderListener();
        // Listener binding and layout refresh both run after addItem, so they see the folder data
        // that includes the new item.
        targetCell.refreshLayout();

        CellDragController.callRemoveCellAndRefresh(controller, targetCell);

        controller.animateCellTo((LauncherCell) controller.dragView, targetCell, dataItem);
        controller.stateFlag = false;
        widget.animateCells(controller.pressHandler);
    }
}
