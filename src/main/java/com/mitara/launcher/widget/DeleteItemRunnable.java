package com.mitara.launcher.widget;

import com.melterio.launcher.data.LauncherModel;

/**
 * Runs the teardown for a folder item after its fly animation: refresh first, then drop the cached
 * view, the stored record and the map entry; last the drag ends, which saves the page positions.
 */
class DeleteItemRunnable implements Runnable {
    final ItemFlyAnimation owner;

    DeleteItemRunnable(ItemFlyAnimation animation) {
        owner = animation;
    }

    @Override
    public void run() {
        owner.host.refreshPages();
        owner.host.getLauncher().getFolderViewCache().remove(owner.source);
        LauncherModel.deleteItemRecord(owner.host.context, owner.source.id);
        // The map key is the source's area boxed as a Long, not its id.
        LauncherModel.folderMap.remove(Long.valueOf(owner.source.area));
        owner.host.getLauncher().getDragController().onDragEnd();
    }
}
