package com.mitara.launcher.widget;

import com.melterio.input.adapter.ActionTask;

/**
 * A palm swipe down on the desktop, scene side: closes the menu panel and the control center, so
 * the system notification panel that PalmSwipeThread pulls down is not covered.
 */
class PalmSwipeAction implements ActionTask {
    final WorkspacePage host;

    PalmSwipeAction(WorkspacePage workspacePage) {
        host = workspacePage;
    }

    /**
     * Runs on the first poll and, as isLoop is false, only once.
     */
    public boolean readyToRun() {
        return true;
    }

    /**
     * Each panel is checked on its own, so a swipe with both open closes both.
     */
    public void processAction() {
        if (host.isMenuOpen()) {
            host.setMenuOpen(false, true);
        }
        if (host.isControlCenterOpen()) {
            host.setControlCenterOpen(false, true);
        }
    }

    public boolean isLoop() {
        return false;
    }
}
