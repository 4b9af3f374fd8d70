/*
 * Runs as the folder icon's removal task: drops the folder from the launcher's view cache, deletes
 * its record from LauncherModel and removes the folderMap entry keyed by the folder's area.
 */
package com.mitara.launcher.widget;

import com.melterio.launcher.data.LauncherModel;
import com.melterio.launcher.launcher.Launcher;

class FolderDeleteTask implements Runnable {
    final Folder folder;

    FolderDeleteTask(Folder folder) {
        this.folder = folder;
    }

    public void run() {
        ((Launcher) this.folder.context.getActivity()).getFolderViewCache().remove(this.folder.folderInfo);
        LauncherModel.deleteItemRecord(this.folder.context.getActivity(), this.folder.folderInfo.id);
        LauncherModel.folderMap.remove(Long.valueOf(this.folder.folderInfo.area));
    }
}
