package com.mitara.launcher.widget;

import com.melterio.input.adapter.ActionTask;

/**
 * Runs on the scene thread: lays the pages and cells out again from their items and refreshes the
 * page indicator.
 */
class RefreshDataAction implements ActionTask {
    final WorkspacePage host;

    RefreshDataAction(WorkspacePage workspacePage) {
        host = workspacePage;
    }

    public boolean readyToRun() {
        return true;
    }

    public void processAction() {
        // Pages are laid out before their cells; the indicator is refreshed last.
        host.invalidatePages();
        host.invalidateCells();
        host.refreshIndicators();
    }

    public boolean isLoop() {
        return false;
    }
}
