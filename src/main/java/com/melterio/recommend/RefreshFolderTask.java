/*
 * Asks every ad icon in the current workspace page's folder to refresh. execute captures the
 * folder, and afterAction walks its contents and passes each ad icon's config to
 * AdManager.refreshAd.
 */
package com.melterio.recommend;

import com.mitara.launcher.widget.WorkspacePage;
import com.melterio.callback.XContext;
import com.melterio.launcher.data.FolderInfo;
import com.melterio.launcher.data.ItemInfo;
import com.melterio.launcher.launcher.Launcher;
import com.melterio.util.SceneAction;

import java.util.ArrayList;

class RefreshFolderTask extends SceneAction {
    final AdsInfoManager2 adManager;
    private FolderInfo folderData = null;

    RefreshFolderTask(AdsInfoManager2 manager, XContext cxt) {
        super(cxt);
        adManager = manager;
    }

    @Override
    protected void execute() {
        if (Launcher.getInstance() != null) {
            WorkspacePage currentPage = Launcher.getInstance().getWorkspace();
            if (currentPage != null) {
                folderData = currentPage.getFolderInfo();
            }
        }
    }

    @Override
    protected void afterAction() {
        if (folderData != null) {
            // The loop walks a shallow copy, so changes to the folder's contents during the
            // refresh calls don't shift its indices.
            ArrayList list = (ArrayList<ItemInfo>)folderData.contents.clone();
            for (int i = 0; i < list.size(); i++) {
                ItemInfo item = (ItemInfo) list.get(i);
                // Type 4 is the code createAdIcon sets on ad icons, and the cast below depends on
                // that.
                if (item.itemType == 4) {
                    AdManager.refreshAd(((AdIcon) item).getAdConfig());
                }
            }
        }
    }
}
