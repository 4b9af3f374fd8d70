/*
 * Queued action that toggles the workspace menu; it does nothing while a folder or the control
 * center is open.
 */
package com.melterio.launcher.launcher;

import com.melterio.input.adapter.ActionTask;
import com.melterio.util.Reaper;

class OpenMenuAction implements ActionTask {
    final Launcher launcher;

    OpenMenuAction(Launcher launcher) {
        this.launcher = launcher;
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
        if (launcher.workspace.getOpenFolder() == null && !launcher.workspace.isControlCenterOpen()) {
            // Runs on both branches, before the open state is read.
            launcher.workspace.ensureMenuOverlay();
            if (launcher.workspace.isMenuOpen()) {
                launcher.workspace.setMenuOpen(false, true);
            } else {
                // The paged view is prepared before the menu opens; the open event is sent only
                // when opening, with "by_click" as its source.
                launcher.workspace.getPagedView().prepareForMenu();
                launcher.workspace.setMenuOpen(true, true);
                String by = "by_click";
                Reaper.sendEvent(launcher, "open_menu", by);
            }
        }
    }
}
