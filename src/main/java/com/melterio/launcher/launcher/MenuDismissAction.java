/*
 * Queued action that clears transient launcher state and then backs out of the open overlay; the
 * steps depend on the paged view's mode.
 */
package com.melterio.launcher.launcher;

import com.mitara.launcher.widget.WidgetMode;
import com.melterio.input.adapter.ActionTask;

class MenuDismissAction implements ActionTask {
    final Launcher launcher;

    MenuDismissAction(Launcher launcher) {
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
        // Runs before any close, in every mode.
        launcher.resetTransientState();
        // Simple mode closes the menu and panel one by one; other modes step back one layout mode.
        if (launcher.workspace.getPagedView().getViewMode() == WidgetMode.SIMPLE) {
            // Each close has its own check, so the menu and the control center can both close in
            // one call.
            if (launcher.workspace.isMenuOpen()) {
                launcher.workspace.setMenuOpen(false, true);
            }
            if (launcher.workspace.isControlCenterOpen()) {
                launcher.workspace.setControlCenterOpen(false, true);
            }
        } else {
            launcher.workspace.switchLayoutMode(0);
        }
    }
}
