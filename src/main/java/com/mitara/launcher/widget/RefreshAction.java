package com.mitara.launcher.widget;

import com.melterio.input.adapter.ActionTask;

/**
 * Runs on the scene thread while the control center is open: restarts its tiles so they show the
 * current system state.
 */
class RefreshAction implements ActionTask {
    final WorkspacePage host;

    RefreshAction(WorkspacePage workspacePage) {
        host = workspacePage;
    }

    public boolean readyToRun() {
        return true;
    }

    public void processAction() {
        // The control center may not be built yet. A closed one is not restarted and is left as it
        // was.
        if (host.controlCenter != null && host.isControlCenterOpen()) {
            host.controlCenter.onActivate();
        }
    }

    public boolean isLoop() {
        return false;
    }
}
