/*
 * A tween callback that ends a fly-back drop: when the tween completes it clears any floating cell
 * from the folder panel, shows or resets the dropped cell according to whether its item is still
 * in LauncherModel.itemMap, refreshes the removed-rectangle data for the item's folder, destroys
 * the controller's drag view if it is still attached, and finally clears the controller's drag
 * state.
 */
package com.mitara.launcher.controller;

import aurelienribon.tweenengine.BaseTween;
import aurelienribon.tweenengine.TweenCallback;
import com.mitara.launcher.ListDumper;
import com.mitara.launcher.widget.Folder;
import com.mitara.launcher.widget.FolderCell;
import com.mitara.launcher.widget.LauncherCell;
import com.melterio.launcher.data.ItemInfo;
import com.melterio.launcher.data.LauncherDbTasks;
import com.melterio.launcher.data.LauncherModel;

class FlyBackCallback implements TweenCallback {
    final DragReorderController owner;
    final FolderCell panel;
    final ItemInfo itemInfo;
    final LauncherCell dragView;

    FlyBackCallback(DragReorderController controller, FolderCell folderCell, ItemInfo info, LauncherCell cell) {
        owner = controller;
        panel = folderCell;
        itemInfo = info;
        dragView = cell;
    }

    @Override
    public void onEvent(int type, BaseTween<?> source) {
        switch (type) {
        case TweenCallback.COMPLETE:
            // A floating cell is present only while a cell animation is under way, so that
            // animation is cancelled before the cell is removed.
            if (panel.getFloatingCell() != null) {
                owner.cancelCellAnimation2();
                panel.removeFloatingCell();
            }
            // An item that is still present in itemMap keeps its cell visible; otherwise the cell
            // is reset and hidden.
            if (LauncherModel.itemMap.get(itemInfo.id) != null) {
                dragView.setVisible(true);
            } else {
                dragView.resetCell();
                dragView.setVisible(false);
            }
            {
                // The item's area is cast to long and used as the folderMap key; getOrCreate may
                // return null, and the logging and rectangle update are then skipped.
                Folder folAfterDrop = owner.launcher.getFolderViewCache().getOrCreate(LauncherModel.folderMap.get((long)itemInfo.area));
                if (folAfterDrop != null) {
                    ListDumper.logMessage("flyBack after enddrag. \n" +
                        ListDumper.dumpList(folAfterDrop.getFolderInfo().contents));
                    LauncherDbTasks.updateRemovedRectangles(owner.launcher, folAfterDrop, null);
                }
                // Only a drag view that is still attached to a parent is cleared, reset and
                // destroyed; this local dragView is the controller's drag view, not the field of
                // the same name.
                if (owner.dragView != null && owner.dragView.getParent() != null) {
                    LauncherCell dragView = (LauncherCell)owner.dragView;
                    dragView.clear();
                    dragView.resetCell();
                    dragView.destroy();
                }

                // The animating flag is cleared before clearDragState, which ends the drop.
                owner.animating = false;
                owner.clearDragState();
                break;
            }
        }
    }
}
