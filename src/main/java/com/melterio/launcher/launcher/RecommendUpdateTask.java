/*
 * Sends a folder's contents to AdManager statistics, but only when the folder's id equals the
 * recommend folder id stored in LauncherSettings.
 */
package com.melterio.launcher.launcher;

import com.melterio.launcher.data.FolderInfo;
import com.melterio.launcher.data.ItemInfo;
import com.melterio.launcher.data.LauncherSettings;
import com.melterio.recommend.AdManager;

import java.util.ArrayList;

class RecommendUpdateTask implements Runnable {
    final Launcher launcher;
    final FolderInfo data;

    RecommendUpdateTask(Launcher launcher, FolderInfo data) {
        this.launcher = launcher;
        this.data = data;
    }

    @Override
    public void run() {
        // Every exception, including one from a null folder, is swallowed, so a failed report
        // never reaches the caller.
        try {
            long recommendId = LauncherSettings.getRecommendFolderId(launcher);
            if (data.id == recommendId) {
                ArrayList<ItemInfo> contents = data.contents;
                AdManager.reportStats(launcher.getApplicationContext(), contents);
            }
        } catch (Exception e) {
        }

    }
}
