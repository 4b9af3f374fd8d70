/*
 * Adds an ad icon for one config to the folder of the current workspace page. execute captures
 * that folder, and afterAction adds the icon, putting the call off through runAfterLoading while
 * the workspace is still loading.
 */
package com.melterio.recommend;

import com.mitara.launcher.widget.WorkspacePage;
import com.melterio.callback.XContext;
import com.melterio.launcher.data.FolderInfo;
import com.melterio.launcher.launcher.Launcher;
import com.melterio.util.SceneAction;

class AddAdIconTask extends SceneAction {
    final AdsInfoManager2 adManager;
    final AdConfig config;
    FolderInfo folderData = null;

    AddAdIconTask(AdsInfoManager2 manager, XContext cxt, AdConfig cfg) {
        super(cxt);
        adManager = manager;
        config = cfg;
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
        // Nothing happens when no launcher, page or folder was found during execute.
        if (folderData != null) {
            Launcher launcher = (Launcher) (adManager.launcherContext.getActivity());
            // The runnable reads config and folderData from this task only when it runs, so both
            // must still hold their values then.
            if (launcher.isWorkspaceLoading()) {
                launcher.runAfterLoading(new AddIconRunnable(this));
            } else {
                adManager.addIconToWorkspace(config, folderData);
            }
        }
    }
}
