package com.mitara.launcher.widget;

import com.melterio.input.adapter.ActionTask;

/**
 * A quick one-finger swipe down on the desktop: opens the control center (scene thread).
 */
class QuickSwipeAction implements ActionTask {
    final WorkspacePage host;

    QuickSwipeAction(WorkspacePage workspacePage) {
        host = workspacePage;
    }

    public boolean readyToRun() {
        return true;
    }

    public void processAction() {
        // Never opens over the menu panel; the control center is built before it is opened.
        if (!host.isControlCenterOpen() && !host.isMenuOpen()) {
            host.ensureControlCenter();
            host.setControlCenterOpen(true, true);
        }
    }

    public boolean isLoop() {
        return false;
    }
}
