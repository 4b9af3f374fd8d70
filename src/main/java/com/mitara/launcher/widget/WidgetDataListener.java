/*
 * Folder listener bound to a launcher cell. A title change relabels the cell from its item title
 * and re-lays it out, and a folder change rebuilds and arranges the preview grid. The item-added,
 * item-removed and contents-changed callbacks do nothing.
 */
package com.mitara.launcher.widget;

import com.melterio.launcher.data.FolderInfo;
import com.melterio.launcher.data.FolderListener;
import com.melterio.launcher.data.ItemInfo;
import com.melterio.launcher.launcher.Launcher;

class WidgetDataListener implements FolderListener {
    final LauncherCell host;

    WidgetDataListener(LauncherCell cell) {
        host = cell;
    }

    @Override
    public void onTitleChanged(CharSequence title) {
        // The label is read from the item's own title, not from the title argument.
        host.setLabel(host.itemInfo.title.toString());
        host.refreshLayout();
    }

    @Override
    public void onItemAdded(ItemInfo info) {
    }

    @Override
    public void onItemRemoved(ItemInfo info) {
    }

    @Override
    public void onContentsChanged() {
    }

    @Override
    public void onFolderChanged() {
        FolderViewCache viewCache = ((Launcher) host.mXContext.getActivity()).getFolderViewCache();
        // The cast assumes the cell currently holds a FolderInfo.
        FolderInfo folderInfo = (FolderInfo) host.itemInfo;
        Folder folder = viewCache.findFolder(folderInfo);
        // The preview is rebuilt only when the cache has this folder and its dialog is not shown;
        // for an opened folder, the rebuilt preview is kept hidden at alpha 0.
        if (folder != null && !folder.isDialogShown()) {
            host.rebuildFolderPreview();
            host.folderPreview.arrangeGrid();
            if (folderInfo.opened) {
                host.folderPreview.setAlpha(0.0f);
            }
        }
    }
}
