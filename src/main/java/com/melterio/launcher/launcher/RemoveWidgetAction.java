/*
 * Queued action that removes an item from the workspace. It first evicts the icon texture of the
 * item's cell when a cell with that id is found.
 */
package com.melterio.launcher.launcher;

import com.mitara.launcher.widget.LauncherCell;
import com.melterio.input.adapter.ActionTask;
import com.melterio.launcher.data.AppInfo;

class RemoveWidgetAction implements ActionTask {
    final Launcher launcher;
    final AppInfo widget;

    RemoveWidgetAction(Launcher launcher, AppInfo widget) {
        this.launcher = launcher;
        this.widget = widget;
    }

    @Override
    public boolean isLoop() {
        return false;
    }

    @Override
    public boolean readyToRun() {
        return true;
    }

    @Override
    public void processAction() {
        // A null item skips both the eviction and the removal.
        if (widget != null) {
            LauncherCell cell = launcher.workspace.findItemById(widget.id);
            // A missing cell skips only the eviction; removeItem is still called.
            if (cell != null) {
                cell.evictIconTexture();
            }
            launcher.workspace.removeItem(widget);
        }
    }
}
